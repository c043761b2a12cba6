/*
 * Chooses what the fragment shows after an award result code. The success flag and award bean are
 * fixed at construction.
 */
package com.syvetor.drama.main

import unnamed.StringDecoder
import unnamed.UserInfo

class ReceiveAwardHandler(
    private val success: Boolean,
    private val fragment: DramaMainFragment,
    private val awardBean: UserInfo
) : (Int) -> Unit {
    override fun invoke(errorCode: Int) {
        when(errorCode) {
            // For codes 5 and 6, success shows the new-user success dialog with true; failure
            // returns to the new-user tip.
            5, 6 -> {
                if (success) {
                    fragment.showStrongNetEarnNewUserRedPocketSuccessDialog(awardBean, true)
                }else {
                    fragment.showNewUserTip(true)
                }
            }
            // These codes show the double-it success dialog on success, else the tip.
            1001, 1002, 1003, 1005 -> {
                if (success) {
                    fragment.showDoubleItSuccessRedEnvelopeViewDialog(awardBean)
                }else {
                    fragment.showNewUserTip(true)
                }
            }
            else -> {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                // Any other code ignores the success flag: the float window page change runs
                // before the dialog, which gets false.
                fragment.pageChangeForFloatWindow()
                fragment.showStrongNetEarnNewUserRedPocketSuccessDialog(awardBean, false)
            }
        }
    }
}
