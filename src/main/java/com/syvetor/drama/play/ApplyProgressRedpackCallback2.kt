/*
 * Starts watching a red-envelope ad for the bean's redpack id and shows a loading animation until
 * the presenter answers through one of two callbacks. If no id comes back, a loading message stays
 * up for a second. If an id arrives, loading hides, the caller's start-watch function runs with
 * that id, and a tracking event is sent.
 */
package com.syvetor.drama.play

import org.greenrobot.eventbus.EventBus
import unnamed.DramaEventTracker
import unnamed.PlayEvent
import unnamed.ProgressRedpackBean
import unnamed.StringDecoder

class ApplyProgressRedpackCallback2(private val activity: DramaPlayActivity,private val progressRedpackBean: ProgressRedpackBean) : ((String) -> Unit) -> Unit {
    override fun invoke(startWatchVideoFunction:(redpackId:String) -> Unit) {
        activity.showLoadingWithAni()
        activity.presenter.watchRedEnvelopeAd(progressRedpackBean.redpackId,
            -2, {
                activity.hideLoading()
            }, { redpackId ->
                if(null == redpackId){
                    activity.showLoading(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    // Pending messages are cleared first, so an earlier delayed hide cannot close
                    // this message early and it lasts the full 1000 ms.
                    activity.loadingV2DialogNoADHandler.removeCallbacksAndMessages(null)
                    activity.loadingV2DialogNoADHandler.postDelayed({
                        activity.hideLoading()
                    }, 1000)
                }else{
                    activity.hideLoading()
                    startWatchVideoFunction.invoke(redpackId)
                    DramaEventTracker.trackDramaRedpacket(activity.dramaItem, activity.moduleName, activity.moduleOrder, activity.searchKeywords, StringDecoder.decode(byteArrayOf(), byteArrayOf()),redpackId)
                }
                // PlayEvent(0) is posted after either branch, whether or not an id came back.
                EventBus.getDefault().post(PlayEvent(0))
            })
    }

}
