/*
 * Scans the data center's withdrawal history for the first record with status 0 and type 3 whose
 * first condition is type 4 with a target above the current balance, and delivers it on the UI
 * thread; otherwise it delivers null. Each call ends in exactly one delivery.
 */
package com.syvetor.drama.datacenter

import unnamed.BackgroundExecutor2
import unnamed.UserData

class NextBalanceWithdrawInfoFunction(
    private val center: DataCenter,
    private val withdrawInfoFun: (UserData.WithdrawInfo?) -> Unit
) : (Long, Int) -> Unit {
    override fun invoke(currentMillis: Long, currentBalance: Int) {
        val withdrawInfoHistory = center.withdrawInfoList
        if (!withdrawInfoHistory.isNullOrEmpty()) {
            for (info in withdrawInfoHistory) {
                if (info.withdrawStatus == 0 && info.type == 3) {
                    info.withdrawConditions?.let { values ->
                        if (values.isNotEmpty()) {
                            val currentCondition = values[0]
                            if (currentCondition.conditionType == 4) {
                                // The comparison is strict: with a balance of 50, a target of 100
                                // matches, but a target of 50 is skipped.
                                if (currentCondition.targetNum > currentBalance) {
                                    // 只回调第一笔满足条件的提现
                                    BackgroundExecutor2.dispatchToUi {
                                        withdrawInfoFun.invoke(info)
                                    }
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        BackgroundExecutor2.dispatchToUi { withdrawInfoFun.invoke(null) }
    }
}
