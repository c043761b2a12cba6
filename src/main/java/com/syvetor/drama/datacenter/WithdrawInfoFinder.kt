/*
 * Runs the same search over withdrawInfoList as MaxWithdrawInfoFinder, but without a signInDays
 * check. Every outcome, the match or null, is wrapped in a Runnable for
 * BackgroundExecutor2.execute instead of being called directly.
 */
package com.syvetor.drama.datacenter

import unnamed.BackgroundExecutor2
import unnamed.UserData

class WithdrawInfoFinder(
    private val center: DataCenter,
    private val withdrawInfoFun: (UserData.WithdrawInfo?) -> Unit
) : (Long, Int) -> Unit {
    override fun invoke(cacheExpire: Long, targetNum: Int) {
        val history: List<UserData.WithdrawInfo>? = center.withdrawInfoList

        // 提前返回：提现记录为空/空集合，触发空回调后直接返回
        if (history.isNullOrEmpty()) {
            BackgroundExecutor2.execute(Runnable { withdrawInfoFun(null) })
            return
        }

        // 遍历列表找到符合条件的item（无break，用return跳出循环）
        for (item in history) {
            // Items need both withdrawStatus 0 and type 3; all others are skipped.
            if (item.withdrawStatus == 0 && item.type == 3) {
                val conditionList = item.withdrawConditions
                if (conditionList != null && conditionList.isNotEmpty()) {
                    // Only the first condition counts. For example, target 3 matches a condition
                    // with targetNum 5 but not one with 2.
                    val condition = conditionList[0]
                    if (condition.conditionType == 4 && condition.targetNum >= targetNum) {
                        // 提前返回：找到符合条件的item，触发回调后直接结束方法
                        BackgroundExecutor2.execute(Runnable { withdrawInfoFun(item) })
                        return
                    }
                }
            }
        }

        // 循环正常完成（未匹配到任何item），触发空回调
        BackgroundExecutor2.execute(Runnable { withdrawInfoFun(null) })
    }
}
