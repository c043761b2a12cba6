/*
 * Given the updated balance, shows the fragment's double-it red envelope view and animates the
 * reward into it. It then schedules the new-user tip after one second and hides the view after
 * three.
 */
package com.syvetor.drama.main

import android.view.View
import unnamed.BackgroundExecutor2
import unnamed.ProgressRedpackBean
import unnamed.UserData
import unnamed.NumberUtils

class DoubleItRewardAnimator1(
    private val fragment: DramaMainFragment,
    private val redPackBean: ProgressRedpackBean,
    private val ivRedPocketPosition: IntArray
) : (UserData.BalanceInfo) -> Unit {
    override fun invoke(balanceInfo: UserData.BalanceInfo) {
        fragment.doubleItRedEnvelopeView?.visibility = View.VISIBLE
        // The starting figure is showBalance minus the red pack amount, so 12.50 and 2.50 animate
        // from 10.00 up by 2.50.
        fragment.doubleItRedEnvelopeView?.playBalanceAnimation(
            NumberUtils.subtractDecimal(balanceInfo.showBalance, redPackBean.amount.toString()).toString(),//之前的余额
            redPackBean.amount.toString(),
            ivRedPocketPosition,
            1f)
        // 延迟显示新人提示，并隐藏翻倍红包视图
        BackgroundExecutor2.postDelayed({
            fragment.showNewUserTip(true)
        }, 1000)
        BackgroundExecutor2.postDelayed({
            // INVISIBLE hides the view but keeps its layout space.
            fragment.doubleItRedEnvelopeView?.visibility = View.INVISIBLE
        }, 3000)
    }
}
