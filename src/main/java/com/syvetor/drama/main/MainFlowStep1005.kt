/*
 * Handles step 1005 once the new-user red pocket check answers. When showing is allowed, it moves
 * to the main service, shows the loading view and requests an inner-screen ad. The ad result goes
 * to RedPocketAdResultHandler and the delayed dialog path goes to RedPocketDialogDelayAction. A
 * timer is also started, and its callback runs the same steps as RedPocketLoadFailedAction.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.a.ACompareLoadCenter
import unnamed.AnalyticsTracker2
import unnamed.GroupStrings
import unnamed.StringDecoder

/** 主流程 1005 步骤：可展示时展示加载视图并请求新用户广告 */
internal class MainFlowStep1005(private val presenter: DramaMainPresenter, private val activity: Activity): (Boolean, Int) -> Unit {
    override fun invoke(canShow: Boolean, popCount: Int) {
        // When canShow is false nothing happens at all: no loading view, no ad request and no
        // timer.
        if (canShow) {
            ComponentManager.getInstance().getMainService().execute {
                presenter.view?.showNewUserRedPocketLoadingView()
                // The start time is stored on the presenter just before the ad request, so any
                // elapsed time read from it counts from this point.
                presenter.startTime = System.currentTimeMillis()
                presenter.loadAndShowNewUserInnerScreenAd(activity, StringDecoder.decode(byteArrayOf(), byteArrayOf()), RedPocketAdResultHandler(presenter, activity), RedPocketDialogDelayAction(presenter))
                presenter.startNewUserInnerScreenAdTimer {
                    AnalyticsTracker2.trackAppStart()
                    // View calls use ?. so without a view they are skipped, while the presenter
                    // and loader calls still run.
                    presenter.view?.dismissNewUserRedPocketLoadingView()
                    presenter.view?.showNewUserRedPocketDialog(true)
                    presenter.startNewUserRedPocketLoad(activity, GroupStrings.getTertiaryLabel(), true)
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    ACompareLoadCenter.instance.loadSingle(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity)
                    ACompareLoadCenter.instance.loadSingle(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity)
                }
            }
        }
    }
}
