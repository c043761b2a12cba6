/*
 * Acts only on a true boolean: it queues a block on the main service that shows the first red
 * pocket loading view and stamps startTime. The block then loads the new-user inner-screen ad,
 * passing RedPocketResultAction as the result handler and RedPocketDelayAction as the second
 * callback. A false value does nothing.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.main.IMainService
import unnamed.StringDecoder

class MainFlowServiceAction(
    private val presenter: DramaMainPresenter, activity: Activity
) : Function2<Boolean, Int, Unit> {
    private val activity: Activity

    init {
        this.activity = activity
    }

    override fun invoke(p1: Boolean, p2: Int) {
        if (p1) {
            val service: IMainService = ComponentManager.getInstance().mainService
            service.runWhenReady {
                presenter.view?.showNewUserRedPocketLoadingView()
                presenter.startTime = System.currentTimeMillis()
                presenter.loadAndShowNewUserInnerScreenAd(
                    activity, StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    RedPocketResultAction(
                        presenter, activity
                    ),
                    RedPocketDelayAction(presenter)
                )
                // The timer starts right after the load request, in the same block, and uses
                // RedPocketLoadFailedAction.
                presenter.startNewUserInnerScreenAdTimer(RedPocketLoadFailedAction(presenter, activity))
            }
        }
    }
}
