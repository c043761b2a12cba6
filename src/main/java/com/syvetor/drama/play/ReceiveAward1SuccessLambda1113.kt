/*
 * Decides from the operate mode and the three shared guide flags whether to track a popup and
 * whether to show the balance view inside flAni without arrays. Mode five always does both;
 * otherwise the first flag that is set, checked in the order 2, 4, 123, decides, and when no flag
 * is set nothing happens.
 */
package com.syvetor.drama.play

import com.syvetor.drama.util.OperateModeUtil
import kotlin.jvm.internal.Ref
import unnamed.AnalyticsTracker2
import unnamed.StringDecoder
import unnamed.UserInfo

internal class ReceiveAward1SuccessLambda1113(
    private val dramaActivity: DramaPlayActivity,
    private val userInfo: UserInfo,
    private val isWithdrawGuideTest2: Ref.BooleanRef,
    private val isWithdrawGuideTest4: Ref.BooleanRef,
    private val isWithdrawGuideTest123: Ref.BooleanRef
) : (Int) -> Unit {
    override fun invoke(operateMode: Int) {
        // MODE_FIVE overrides the flags: it tracks and shows the balance even when no guide test
        // flag was set.
        if (operateMode == OperateModeUtil.MODE_FIVE) {
            AnalyticsTracker2.trackPopup(
                StringDecoder.decode(
                    ByteArray(0),
                    byteArrayOf()
                ),
                dramaActivity.dramaItem
            )
            dramaActivity.dramaBalanceView.showInGroup(
                dramaActivity.flAni,
                null,
                null, userInfo
            )
        } else {
            // Flag 2 is tested first; value 2 with a withdrawable balance also sets the grouped
            // flag, so this branch handles that case and the last branch is skipped.
            if (isWithdrawGuideTest2.element) {
                AnalyticsTracker2.trackPopup(
                    StringDecoder.decode(
                        ByteArray(0),
                        byteArrayOf()
                    ),
                    dramaActivity.dramaItem
                )
                dramaActivity.dramaBalanceView.showInGroup(
                    dramaActivity.flAni,
                    null,
                    null, userInfo
                )
            } else if (isWithdrawGuideTest4.element) {
                // Flag 4 shows the balance before tracking, which is the reverse of the order used
                // in the other branches.
                dramaActivity.dramaBalanceView.showInGroup(
                    dramaActivity.flAni,
                    null,
                    null, userInfo
                )
                AnalyticsTracker2.trackPopup(
                    StringDecoder.decode(
                        ByteArray(0),
                        byteArrayOf()
                    ),
                    dramaActivity.dramaItem
                )
            } else if (isWithdrawGuideTest123.element) {
                // Values 1 and 3 only track the popup and do not call showInGroup.
                AnalyticsTracker2.trackPopup(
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
