/*
 * Handles the boolean outcome of the inner-screen ad. Both branches dismiss the loading view,
 * start the new-user red pocket load with the tertiary label, and ask ACompareLoadCenter for two
 * loadSingle calls on the activity. The false branch also shows the red pocket dialog before the
 * load and passes an extra true flag to startNewUserRedPocketLoad.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.syvetor.drama.a.ACompareLoadCenter
import unnamed.GroupStrings
import unnamed.StringDecoder

class RedPocketResultAction(
    private val presenter: DramaMainPresenter, activity: Activity
) : Function1<Boolean, Unit> {
    private val activity: Activity

    init {
        this.activity = activity
    }

    override fun invoke(p1: Boolean) {
        if (p1) {
            // Both branches dismiss the loading view first, so it does not stay on screen once a
            // result arrives.
            presenter.view?.dismissNewUserRedPocketLoadingView()
            presenter.startNewUserRedPocketLoad(
                activity,
                GroupStrings.getTertiaryLabel()
            )
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ACompareLoadCenter.instance.loadSingle(
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ), activity
            )
            ACompareLoadCenter.instance.loadSingle(
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ), activity
            )
        } else {
            presenter.view?.dismissNewUserRedPocketLoadingView()
            // On a false result the dialog appears before the red pocket load starts, and the true
            // branch does not show it here.
            presenter.view?.showNewUserRedPocketDialog(
                true,
            )
            // The trailing true argument is the only difference from the startNewUserRedPocketLoad
            // call in the true branch.
            presenter.startNewUserRedPocketLoad(
                activity,
                GroupStrings.getTertiaryLabel(),
                true
            )
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            ACompareLoadCenter.instance.loadSingle(
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ), activity
            )
            ACompareLoadCenter.instance.loadSingle(
                StringDecoder.decode(
                    byteArrayOf(),
                    byteArrayOf()
                ), activity
            )
        }
    }
}
