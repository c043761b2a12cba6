/*
 * Handles a result made of a success flag and an integer type. Depending on the two, it either
 * clears the new-user red pocket, starts it, or shows the new-user tip with false. Starting it is
 * handed to the component manager's main service. That path shows a loading view, records a start
 * time on the presenter, requests the inner screen ad with result and delay handlers, then starts
 * a timer that carries a failure action.
 */
package com.syvetor.drama.main

import android.app.Activity

import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.util.UserUtil

import unnamed.StringDecoder

class MainFlowResultCallback(private val presenter: DramaMainPresenter, private val activity: Activity) :
    ((Boolean, Int) -> Unit) {
    override fun invoke(isSuccess: Boolean, type: Int) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + type
        // Only success with type 1, 5 or 6 leaves the tip branch; any failure, and any other type,
        // shows the tip with false.
        if (isSuccess && type == 1) {
            UserUtil.newUserRedPocketFlag = false
            presenter.view?.dismissNewUserRedPocketLoadingView()
        } else if (isSuccess && (type == 5 || type == 6)) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ComponentManager.getInstance().getMainService()
                .execute { showNewUserRedPocket() }
        } else {
            presenter.view?.showNewUserTip(false)
        }
    }

    private fun showNewUserRedPocket() {
        presenter.view?.showNewUserRedPocketLoadingView()
        // Set before the ad request and timer begin, on the presenter that every handler built
        // below receives.
        presenter.startTime = System.currentTimeMillis()
        presenter.loadAndShowNewUserInnerScreenAd(activity,
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            RedPocketAdResultHandler(presenter, activity),
            RedPocketDialogDelayAction(presenter))
        presenter.startNewUserInnerScreenAdTimer(RedPocketLoadFailedAction(presenter, activity))
    }
}
