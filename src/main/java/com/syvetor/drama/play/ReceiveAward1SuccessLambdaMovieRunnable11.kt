package com.syvetor.drama.play

import com.syvetor.drama.datacenter.DataCenter
import org.greenrobot.eventbus.EventBus
import unnamed.PlayEvent
import unnamed.UserInfo

class ReceiveAward1SuccessLambdaMovieRunnable11(
    private val userInfo: UserInfo,
    private val dramaActivity: DramaPlayActivity
) :
    (Int) -> Unit {
    override fun invoke(p1: Int) {
        if (p1 == 4 || p1 == 5) {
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
