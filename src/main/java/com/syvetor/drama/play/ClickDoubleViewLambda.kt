/*
 * Balance callback that subtracts the just-added amount from the shown balance and plays the
 * view's balance animation from that lower value, with the given start point and tension 1.
 */
package com.syvetor.drama.play

import unnamed.NumberUtils
import unnamed.UserData

class ClickDoubleViewLambda(// 将要添加的余额
    private val view: DoubleItRedEnvelopeView, private val addBalance: String,
    private val ivRedPocketPosition: IntArray?
) : (UserData.BalanceInfo) -> Unit {
    override fun invoke(it: UserData.BalanceInfo) {
        val realBalance = NumberUtils.subtractDecimal(
            it.showBalance,
            addBalance.toString()
        )
        view.playBalanceAnimation(realBalance.toString(), addBalance, ivRedPocketPosition, 1f)
    }
}
