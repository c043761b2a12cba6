/*
 * Takes the answer from UserUtil, asks DataCenter whether the current balance can be withdrawn,
 * and forwards that result along with the guide test value.
 */
package com.syvetor.drama.play

import com.syvetor.drama.datacenter.DataCenter
import unnamed.PermissionRequestDialog
import unnamed.UserInfo

internal class ReceiveAward1SuccessLambda11 constructor(
    private val userInfo: UserInfo,
    private val successMovieTicketDramaDialog: PermissionRequestDialog,
    private val dramaActivity: DramaPlayActivity
) : (Boolean, Int) -> Unit {
    /**
     * withdrawGuideTest is passed on unchanged, together with the user, the dialog and the
     * activity.
     */
    override fun invoke(didCloseGuide: Boolean, withdrawGuideTest: Int) {
        DataCenter.getInstance().currentBalanceCouldWithDraw(
            ReceiveAward1SuccessLambda111(
                userInfo,
                withdrawGuideTest,
                successMovieTicketDramaDialog,
                dramaActivity
            )
        )
    }
}
