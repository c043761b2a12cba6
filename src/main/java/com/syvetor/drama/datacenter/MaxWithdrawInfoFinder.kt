/*
 * Scans DataCenter's withdrawInfoList and reports, on the calling thread, the first item with
 * withdrawStatus 0 and type 3 whose first condition has conditionType 4 and a targetNum at least
 * the given one. If no item matches, it reports null.
 */
package com.syvetor.drama.datacenter

import unnamed.UserData
import unnamed.UserInfo

class MaxWithdrawInfoFinder(
    private val center: DataCenter,
    private val withdrawInfo: (UserData.WithdrawInfo?) -> Unit,
    private val movieTicketBalanceBean: UserInfo
) : (Long, Int) -> Unit {

    override fun invoke(cacheExpire: Long, targetNum: Int) {
        val history: List<UserData.WithdrawInfo>? = center.withdrawInfoList

        // 1. history非空  2. history不是空集合  3. movieTicketBalanceBean.signInDays < targetNum
        if (!history.isNullOrEmpty() && movieTicketBalanceBean.signInDays < targetNum) {
            for (item in history) {
                if (item.withdrawStatus == 0 && item.type == 3) {
                    val conditionList = item.withdrawConditions
                    if (conditionList != null && conditionList.isNotEmpty()) {
                        // Only the first condition of each item is checked.
                        val condition = conditionList[0]
                        if (condition.conditionType == 4 && condition.targetNum >= targetNum) {
                            withdrawInfo(item)
                            // Returning here means the callback fires exactly once per call.
                            return
                        }
                    }
                }
            }
        }

        // 全程无符合条件item，走空回调分支
        withdrawInfo(null)
    }
}
