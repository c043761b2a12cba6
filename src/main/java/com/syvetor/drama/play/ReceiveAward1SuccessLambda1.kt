/*
 * Called with the permission dialog, it asks UserUtil whether the new-user red pocket should show
 * and passes the dialog on to the next step.
 */
package com.syvetor.drama.play

import com.syvetor.drama.util.UserUtil
import unnamed.PermissionRequestDialog
import unnamed.UserInfo

internal class ReceiveAward1SuccessLambda1 constructor(
    private val userInfo: UserInfo,
    private val dramaActivity: DramaPlayActivity
) : (PermissionRequestDialog) -> Unit {
    /**
     * The answer from UserUtil reaches ReceiveAward1SuccessLambda11, which carries this dialog,
     * the user and the activity.
     */
    override fun invoke(it: PermissionRequestDialog) {
        UserUtil.needShowNewUserRedPocket(
            ReceiveAward1SuccessLambda11(
                userInfo,
                it,
                dramaActivity
            )
        )
    }
}
