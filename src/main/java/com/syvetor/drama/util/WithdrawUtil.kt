/*
 * Fetches balance info from DataCenter and tells the callback whether an award moved the balance
 * across the minimum withdrawal amount, passing along that minimum and the withdraw config.
 */
package com.syvetor.drama.util

import com.syvetor.drama.datacenter.DataCenter
import unnamed.StringDecoder
import unnamed.UserData

object WithdrawUtil {
	val TAG: String = StringDecoder.get(byteArrayOf(), byteArrayOf())

	fun isReachWithdrawThreshold(beforeAwardBalance: Double, callback: ((Boolean, Double, UserData.BalanceInfo.WithdrawConfig) -> Unit)) {
		DataCenter.mInstance.getBalanceInfo { beanData ->
			TAG
			val tips = StringDecoder.get(byteArrayOf(), byteArrayOf()) + beforeAwardBalance + StringDecoder.get(byteArrayOf(), byteArrayOf()) + beanData.withdrawMinMoney + StringDecoder.get(byteArrayOf(), byteArrayOf()) + beanData.balance
			// Only a crossing counts: with a minimum of 10.0, a balance of 8.0 before the award
			// and 12.0 now gives true, while 10.0 before gives false.
			if (beforeAwardBalance < beanData.withdrawMinMoney && beanData.balance >= beanData.withdrawMinMoney) {
				callback(true, beanData.withdrawMinMoney, beanData.userWithdrawInfo)
			} else {
				callback(false, beanData.withdrawMinMoney, beanData.userWithdrawInfo)
			}
		}
	}
}
