/*
 * Passes DataCenter's lotteryWithdrawVersion to the callback, ignoring the Boolean argument.
 */
package com.syvetor.drama.datacenter

class LotteryVersionCallback(val callback: (Int) -> Unit, val center: DataCenter) :
    (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        callback(center.lotteryWithdrawVersion)
    }
}
