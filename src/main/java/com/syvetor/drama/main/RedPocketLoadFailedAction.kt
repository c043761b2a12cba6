/*
 * Falls back after the red pocket loading path. It tracks an app start event, closes the loading
 * view, shows the red pocket dialog and starts the red pocket load with the tertiary label and
 * true. It then queues two ACompareLoadCenter single loads for the activity, repeating the timer
 * callback in MainFlowStep1005.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.syvetor.drama.a.ACompareLoadCenter
import unnamed.AnalyticsTracker2
import unnamed.GroupStrings
import unnamed.StringDecoder

/** 关闭加载视图并展示新用户红包弹窗 */
internal class RedPocketLoadFailedAction(private val presenter: DramaMainPresenter, private val activity: Activity): () -> Unit {
    override fun invoke() {
        AnalyticsTracker2.trackAppStart()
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
