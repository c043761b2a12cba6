/*
 * Plays the reward animation when balance info arrives, after dimming the radar view to 60%
 * opacity.
 */
package com.syvetor.drama.play

import unnamed.NumberUtils
import unnamed.UserData
import unnamed.ViewBoundsHelper

class ShowBalanceNumCallback(
    private val radarView: RadarRedPacketsView,
    private val addBalance: String
) : Function1<UserData.BalanceInfo, Unit> {

    override fun invoke(p1: UserData.BalanceInfo) {
        radarView.alpha = 0.6f
        // The starting amount is showBalance minus the award, then formatted. For example, 5.30 −
        // 0.30 gives 5.00. The icon's window bounds and 8f are passed unchanged.
        radarView.playRewardAnimation(
            NumberUtils.formatDecimalString(
                NumberUtils.subtractDecimal(
                    p1.showBalance, addBalance
                ).toString()
            ),
            addBalance,
            ViewBoundsHelper.getWindowBounds(radarView.ivRedPocket),
            8f
        )
    }
}
