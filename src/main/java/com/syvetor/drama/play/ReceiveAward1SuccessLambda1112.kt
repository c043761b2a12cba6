/*
 * Rationale callback for the dialog: when invoked with two int arrays, it requests the current
 * operate mode and hands the arrays, the three shared guide flags and the movie runnable to a
 * ReceiveAward1SuccessWebCallback.
 */
package com.syvetor.drama.play

import com.syvetor.drama.util.OperateModeUtil
import kotlin.jvm.internal.Ref

internal class ReceiveAward1SuccessLambda1112(
    private val dramaActivity: DramaPlayActivity,
    private val isWithdrawGuideTest2: Ref.BooleanRef,
    private val isWithdrawGuideTest4: Ref.BooleanRef,
    private val isWithdrawGuideTest123: Ref.BooleanRef,
    private val successMovieTicketDramaDialogRunnable: (IntArray?, IntArray?) -> Unit
) : (IntArray?, IntArray?) -> Unit {
    /**
     * Either array may be null, and both are passed on as given.
     */
    override fun invoke(p1: IntArray?, p2: IntArray?) {
        OperateModeUtil.getInstance()
            .getOperateMode(
                ReceiveAward1SuccessWebCallback(
                    dramaActivity,
                    isWithdrawGuideTest2,
                    isWithdrawGuideTest4,
                    isWithdrawGuideTest123,
                    successMovieTicketDramaDialogRunnable,
                    p1,
                    p2
                )
            )
    }
}
