/*
 * Picks the next step after the balance view from the operate mode: modes four and five look up
 * the current maximum withdraw info, and every other mode posts PlayEvent(1) at once.
 */
package com.syvetor.drama.play

import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.datacenter.DataCenter
import org.greenrobot.eventbus.EventBus
import unnamed.PlayEvent
import unnamed.UserInfo

class ReceiveAward1SuccessLambdaMovieRunnable11(
    private val userInfo: UserInfo,
    private val dramaActivity: DramaPlayActivity
) :
    (Int) -> Unit {
    override fun invoke(operateMode: Int) {
        // The lookup result goes to ReceiveAward1SuccessLambdaMovieRunnable111, which may also
        // post PlayEvent(1).
        if (operateMode == OperateModeUtil.MODE_FOUR || operateMode == OperateModeUtil.MODE_FIVE) {
            DataCenter.getInstance()
                .findCurrentMaxWithdrawInfo(
                    userInfo,
                    ReceiveAward1SuccessLambdaMovieRunnable111(dramaActivity)
                )
        } else {
            EventBus.getDefault().post(PlayEvent(1))
        }
    }
}
