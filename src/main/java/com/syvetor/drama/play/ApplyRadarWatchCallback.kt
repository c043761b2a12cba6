/*
 * Handles the result of a red envelope ad watch. A non-null string hides loading and goes to the
 * start-watch-video function. Null shows a decoded message and hides loading one second later.
 * PlayEvent(0) is posted on the default EventBus in both cases.
 */
package com.syvetor.drama.play

import kotlin.jvm.internal.Lambda

import org.greenrobot.eventbus.EventBus

import unnamed.PlayEvent
import unnamed.StringDecoder

internal class ApplyRadarWatchCallback(
    private val activity: DramaPlayActivity,
    private val startWatchVideoFunctionIt: (String) -> Unit
) : Lambda<Unit>(1), Function1<String?, Unit>
{

    companion object
    {
        private fun hideLoadingDelayed(activity: DramaPlayActivity)
        {
            activity.hideLoading()
        }
    }

    override fun invoke(s: String?)
    {

        if (s == null) {
            // 没有结果时显示提示，1秒后隐藏loading
            activity.showLoading(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // Clearing pending messages first leaves only one delayed hide, so each null result
            // restarts the one-second wait.
            activity.loadingV2DialogNoADHandler.removeCallbacksAndMessages(null)
            activity.loadingV2DialogNoADHandler.postDelayed({ hideLoadingDelayed(activity) }, 1000)
        } else {
            activity.hideLoading()
            this.startWatchVideoFunctionIt.invoke(s)
        }
        EventBus.getDefault().post(PlayEvent(0))
    }
}
