package com.syvetor.drama.play

import kotlin.jvm.internal.Ref
import unnamed.AnalyticsTracker
import unnamed.StringDecoder
import unnamed.UserInfo

internal class ReceiveAward1SuccessLambda1113(
    private val dramaActivity: DramaPlayActivity,
    private val userInfo: UserInfo,
    private val isWithdrawGuideTest2: Ref.BooleanRef,
    private val isWithdrawGuideTest4: Ref.BooleanRef,
    private val isWithdrawGuideTest123: Ref.BooleanRef
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        if (p1 == 5) {
            AnalyticsTracker.trackPopup(
                StringDecoder.decode(
                    ByteArray(0),
                    byteArrayOf()
                ),
                dramaActivity.dramaItem
            )
            dramaActivity.dramaBalanceView.animateBalance(
                dramaActivity.flAni,
                null,
                null, userInfo
            )
        } else {
            if (isWithdrawGuideTest2.element) {
                AnalyticsTracker.trackPopup(
                    StringDecoder.decode(
                        ByteArray(0),
                        byteArrayOf()
                    ),
                    dramaActivity.dramaItem
                )
                dramaActivity.dramaBalanceView.animateBalance(
                    dramaActivity.flAni,
                    null,
                    null, userInfo
                )
            } else if (isWithdrawGuideTest4.element) {
                dramaActivity.dramaBalanceView.animateBalance(
                    dramaActivity.flAni,
                    null,
                    null, userInfo
                )
                AnalyticsTracker.trackPopup(
                    StringDecoder.decode(
                        ByteArray(0),
                        byteArrayOf()
                    ),
                    dramaActivity.dramaItem
                )
            } else if (isWithdrawGuideTest123.element) {
                AnalyticsTracker.trackPopup(
                    StringDecoder.decode(
                        ByteArray(0),
                        byteArrayOf()
                    ),
                    dramaActivity.dramaItem
                )
            }
        }
    }
}
