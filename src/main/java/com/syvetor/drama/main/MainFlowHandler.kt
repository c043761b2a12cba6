/*
 * Routes a numeric step code to one of the new-user red pocket callbacks. For codes 1001 to 1005
 * it builds a callback holding the presenter, plus the activity for 1001, 1004 and 1005, and
 * passes it to UserUtil.needShowNewUserRedPocket, which decides how that callback is used. Any
 * other code goes straight to the presenter's new-user tip.
 */
package com.syvetor.drama.main

import android.app.Activity
import com.syvetor.drama.util.UserUtil
import unnamed.StringDecoder

/** Main flow orchestration for new-user dialogs */
internal class MainFlowHandler(private val presenter: DramaMainPresenter, private val activity: Activity): (Int) -> Unit {

    /**
     * Implementing (Int) -> Unit lets an instance be passed wherever a step callback is expected,
     * and each call handles exactly one code.
     */
    override fun invoke(step: Int) {
        when (step) {
            1001 -> {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                UserUtil.needShowNewUserRedPocket(MainFlowServiceAction(presenter, activity))
            }
            1002 -> {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                UserUtil.needShowNewUserRedPocket(RedPocketDialogAction(presenter))
            }
            1003 -> {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                UserUtil.needShowNewUserRedPocket(RedPocketDialogAltAction(presenter))
            }
            1004 -> {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                UserUtil.needShowNewUserRedPocket(MainFlowLoadingAltAction(presenter, activity))
            }
            1005 -> {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                // MainFlowStep1005 takes a show flag and a count rather than no arguments, so it
                // is the only branch whose callback is typed (Boolean, Int) -> Unit.
                UserUtil.needShowNewUserRedPocket(MainFlowStep1005(presenter, activity))
            }
            else -> {
                // Codes outside 1001–1005, such as 0 or 1006, skip the red pocket check entirely.
                presenter.showNewUserTip()
            }
        }
    }
}
