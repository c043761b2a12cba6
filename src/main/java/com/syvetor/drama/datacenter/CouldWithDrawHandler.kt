/*
 * Decides whether a withdrawal is allowed. Null withdraw info reports false at once. Otherwise it
 * fetches balance info from DataCenter and compares the withdraw amount with showBalance.
 */
package com.syvetor.drama.datacenter

import unnamed.NumberUtils
import unnamed.UserData

class CouldWithDrawHandler(
    private val couldWithDrawFun: (Boolean) -> Unit,
    private val center: DataCenter
) : (UserData.WithdrawInfo?) -> Unit {
    override fun invoke(withdrawInfo: UserData.WithdrawInfo?) {
        // 无提现金额信息，直接返回不可提现
        if (withdrawInfo == null) {
            couldWithDrawFun(false)
            return
        }
        // Reports true only when NumberUtils.isGreaterThan(amount, showBalance) is false. This
        // happens asynchronously, inside the balance callback.
        center.getBalanceInfo { balanceInfo: UserData.BalanceInfo ->
            //判断用户余额 < 提现金额
            val isAmountEnough =NumberUtils.isGreaterThan(withdrawInfo.amount,balanceInfo.showBalance)

            // 满足金额即为可提现，否则不可提现
            couldWithDrawFun(!isAmountEnough)
        }
    }
}
