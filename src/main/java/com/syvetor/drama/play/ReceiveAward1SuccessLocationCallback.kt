/*
 * Turns a pair of icon locations into an operate-mode request. Each call builds a
 * ReceiveAward1SuccessCallback that captures the locations and the shared flag refs, then hands it
 * to OperateModeUtil.getOperateMode.
 */
package com.syvetor.drama.play

import com.syvetor.drama.util.OperateModeUtil

import kotlin.jvm.internal.Ref

class ReceiveAward1SuccessLocationCallback(
    private val playActivity: DramaPlayActivity,
    private val isWithdrawGuideTest2: Ref.BooleanRef,
    private val isWithdrawGuideTest4: Ref.BooleanRef,
    private val isWithdrawGuideTest123: Ref.BooleanRef,
    private val successMovieTicketDramaDialogRunnable: (IntArray?, IntArray?) -> Unit
) : (IntArray?, IntArray?) ->Unit {
    override fun invoke(ivMoveTickectLocation: IntArray?, ivRedPocketLocation: IntArray?) {
        // Building a new callback on each call keeps each location pair apart from earlier
        // requests.
        OperateModeUtil.getInstance().getOperateMode(
            ReceiveAward1SuccessCallback(
                playActivity,
                isWithdrawGuideTest2,
                isWithdrawGuideTest4,
                isWithdrawGuideTest123,
                successMovieTicketDramaDialogRunnable,
                ivMoveTickectLocation,
                ivRedPocketLocation
            )
        )
    }
}
