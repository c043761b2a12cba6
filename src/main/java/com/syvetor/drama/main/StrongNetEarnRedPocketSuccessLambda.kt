/*
 * Configures and shows the fragment's new-user red pocket success dialog for a given drama item
 * and type name. Both dialog callbacks are assigned before the main service task runs, so they are
 * in place when show() is called. Inside the task, a test-group check may log a popup event, the
 * dialog is shown, and a VideoStateEvent is posted after a delay.
 */
package com.syvetor.drama.main

import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.main.IMainService
import com.syvetor.drama.util.UserUtil
import org.greenrobot.eventbus.EventBus
import unnamed.AnalyticsTracker
import unnamed.BackgroundExecutor
import unnamed.DramaItem
import unnamed.StringDecoder
import unnamed.VideoStateEvent

/**
 * Used as a function value taking the first drama and a type name.
 */
class StrongNetEarnRedPocketSuccessLambda(val fragment: DramaMainFragment, val isCanWithdraw: Boolean) :
    (DramaItem, String) -> Unit {

    override fun invoke(firstDrama: DramaItem, typeName: String) {

        fragment.newUserRedPocketSuccessDialog.resultCallback =
            DramaMainFragmentStrongNetEarnCallback1(
                firstDrama,

                )

        fragment.newUserRedPocketSuccessDialog.rationaleCallback =
            RedPocketResultHandler(
                isCanWithdraw,
                firstDrama,
                fragment,
                typeName
            )

        val service: IMainService = ComponentManager.getProvider().getMainService()
        service.runTask {
            // The group check only decides tracking; show() below runs regardless of its result.
            UserUtil.isWithdrawGuideTestGroup {
                if (it) {
                    AnalyticsTracker.trackPopup(
                        StringDecoder.decode(
                            byteArrayOf(),
                            byteArrayOf()
                        ), firstDrama
                    )
                }
            }
            fragment.newUserRedPocketSuccessDialog.show()
            // Queued only after show() has been called, with a delay of 300.
            BackgroundExecutor.runDelayed(
                {
                    EventBus.getDefault().post(
                        VideoStateEvent()
                    )
                },
                300
            )
        }
    }
}
