/*
 * Receives the outcome of the new-user inner-screen ad. In both cases it closes the red pocket
 * loading view, starts the red pocket load with the tertiary label and queues two
 * ACompareLoadCenter single loads for the activity. Only failure also shows the red pocket dialog
 * and passes true as a third argument to startNewUserRedPocketLoad.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.syvetor.drama.a.ACompareLoadCenter
import unnamed.GroupStrings
import unnamed.StringDecoder

/** 新用户红包流程的结果回调 */
internal class RedPocketAdResultHandler(private val presenter: DramaMainPresenter, private val activity: Activity): (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        // On success the dialog is not shown here and the two-argument form of
        // startNewUserRedPocketLoad is used.
        if (success) {
            presenter.view?.dismissNewUserRedPocketLoadingView()
            presenter.startNewUserRedPocketLoad(activity, GroupStrings.getTertiaryLabel())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ACompareLoadCenter.instance.loadSingle(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity)
            ACompareLoadCenter.instance.loadSingle(StringDecoder.decode(byteArrayOf(), byteArrayOf()), activity)
        } else {
            // This failure branch matches RedPocketLoadFailedAction step for step, except that no
            // app start event is tracked.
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
