/*
 * On a successful check, increments the reached-minimum-withdraw count taken from the given config
 * and sends the new value to SensorsReporter, DataCenter.updateLevel and DramaNetModel.reportCode.
 * When success is false, nothing further happens.
 */
package com.syvetor.drama.play

import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.model.DramaNetModel
import com.syvetor.drama.util.WithdrawUtil
import unnamed.SensorsReporter
import unnamed.StringDecoder
import unnamed.UserData

/**
 * checkWhetherReachWithdrawThreshold 的回调：达到门槛时把已触达次数加一，
 * 连同金额和提现次数一起上报，并同步给 DataCenter 与 DramaNetModel。
 */
object WithdrawThresholdCallback : (
    Boolean, Double, UserData.BalanceInfo.WithdrawConfig?,
) -> Unit {

    override fun invoke(
        success: Boolean,
        amount: Double,
        current: UserData.BalanceInfo.WithdrawConfig?,
    ) {
        WithdrawUtil
        val decoded = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + success

        if (success) {
            // A null config counts as zero, so the first success reports 1; reachMinWithdrawTimes
            // 2 gives 3. Only the local copy is incremented, not the config.
            var reachMinWithdrawTimes = current?.reachMinWithdrawTimes ?: 0
            val nextReachMinWithdrawTimes = ++reachMinWithdrawTimes

            SensorsReporter.reportThreshold(
                nextReachMinWithdrawTimes,
                amount,
                current?.withdrawTimes ?: 0,
            )
            DataCenter.instance().updateLevel(nextReachMinWithdrawTimes)
            DramaNetModel.instance().reportCode(nextReachMinWithdrawTimes)
        }
    }
}
