package com.syvetor.drama.play

import android.content.Context

/**
 * Picks the bar that [DramaBalanceView] holds once the user's version is known: the level-withdraw bar
 * ([DramaBalanceView2]) for the lottery-and-level-withdraw version 2, the ticket bar ([DramaBalanceView1]) otherwise.
 */
class BalanceCheckCallback(
    private val balanceView: DramaBalanceView,
    private val context: Context,
) : (Boolean, Int) -> Unit {

    override fun invoke(isLotteryAndLevelWithdraw: Boolean, version: Int) {
        val child = if (isLotteryAndLevelWithdraw && version == 2) DramaBalanceView2(context) else DramaBalanceView1(context)
        balanceView.childView = child
        balanceView.addView(child)
    }
}
