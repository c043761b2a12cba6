/*
 * Shared runnable for the dialog's result and rationale paths: it shows the balance view in flAni
 * with the two arrays, then asks for the operate mode to decide what follows.
 */
package com.syvetor.drama.play

import com.syvetor.drama.util.OperateModeUtil
import unnamed.UserInfo

class ReceiveAward1SuccessLambdaMovieRunnable1(
    private val dramaActivity: DramaPlayActivity,
    private val userInfo: UserInfo
) :
    (IntArray?, IntArray?) -> Unit {
    override fun invoke(p1: IntArray?, p2: IntArray?) {
        dramaActivity.dramaBalanceView.showInGroup(
            dramaActivity.flAni,
            p1,
            p2, userInfo
        )
        OperateModeUtil.getInstance()
            .getOperateMode(ReceiveAward1SuccessLambdaMovieRunnable11(userInfo, dramaActivity))
    }
}
