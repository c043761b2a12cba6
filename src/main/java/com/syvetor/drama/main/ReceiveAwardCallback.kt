/*
 * Runs after an award is received and clears the new-user red-pocket flag. Under operate mode five
 * it reports the award balance; under mode four it reports it only for the withdraw-guide test
 * group. It then either tells the view or, when quiet, posts a VideoStateEvent after 300 ms.
 */
package com.syvetor.drama.main

import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.UserUtil
import org.greenrobot.eventbus.EventBus
import unnamed.AnalyticsTracker2
import unnamed.BackgroundExecutor
import unnamed.UserInfo
import unnamed.VideoStateEvent

/**
 * receiveAward 成功时的回调
 */
class ReceiveAwardCallback(
    private val quiet: Boolean,
    private val presenter: DramaMainPresenter
) : (UserInfo) -> Unit {

    override fun invoke(receiveAwardBean: UserInfo) {
        UserUtil.newUserRedPocketFlag = false
        // Mode five is checked first, so if both modes report active, only the direct report runs.
        if(OperateModeUtil.getInstance().isModeFiveActive()){
            ComponentManager.getInstance().mainService().postToUi {
                AnalyticsTracker2.trackRedpacketPrice(receiveAwardBean.awardBalance)
            }
        }else if(OperateModeUtil.getInstance().isModeFourActive()){
            UserUtil.isWithdrawGuideTestGroup(ReceiveAwardRedPocketCallback(receiveAwardBean))
        }
        if(!quiet){
            presenter.view?.receiveAward(true, receiveAwardBean)
        }else{
            // 静默领取时延迟发送事件
            BackgroundExecutor.postDelayed({
                EventBus.getDefault().post(VideoStateEvent())
            }, 300L)
        }
    }
}
