/*
 * Once the withdrawable check answers, sets the user's check-in and new-user flags from the guide
 * type and withdrawGuideTest, then wires the dialog's listener and callbacks, tracks the dialog
 * and shows it, and finally asks for the operate mode. Three BooleanRef flags are shared by
 * reference with the result, rationale and operate-mode callbacks, so each of them sees the values
 * fixed here before the dialog is shown.
 */
package com.syvetor.drama.play

import com.syvetor.drama.util.OperateModeUtil
import com.syvetor.drama.util.UserUtil
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import unnamed.DramaEventTracker
import unnamed.PermissionRequestDialog
import unnamed.PlayEvent
import unnamed.StringDecoder
import unnamed.UserInfo

internal class ReceiveAward1SuccessLambda111 constructor(
    private val userInfo: UserInfo,
    private val withdrawGuideTest: Int,
    private val successMovieTicketDramaDialog: PermissionRequestDialog,
    private val dramaActivity: DramaPlayActivity
) : (Boolean) -> Unit {
    override fun invoke(canWithdraw: Boolean) {
        // The default check-in state comes from the guide type, and the branches below may
        // overwrite it with false.
        userInfo.isCheckedIn = UserUtil.guideType == 2
        // Ref holders let the callbacks built below read the same flags; each stays false unless
        // this method sets it.
        val isWithdrawGuideTest4 = Ref.BooleanRef()
        val isWithdrawGuideTest2 = Ref.BooleanRef()
        val isWithdrawGuideTest123 = Ref.BooleanRef()
        if (canWithdraw) {
            // Values 1 to 3 set the grouped flag only when the balance can be withdrawn; for
            // example, canWithdraw false with value 2 sets nothing here.
            if (withdrawGuideTest == 1 || withdrawGuideTest == 2 || withdrawGuideTest == 3) {
                isWithdrawGuideTest123.element = true
            }
            if (withdrawGuideTest == 2) {
                isWithdrawGuideTest2.element = true
                userInfo.isCheckedIn = false
                userInfo.isNewUser = true
            }
        }

        // Value 4 is handled whether or not the balance can be withdrawn, and it resets the user
        // flags the same way value 2 does.
        if (withdrawGuideTest == 4) {
            isWithdrawGuideTest4.element = true
            //userInfo.isNewUser置为true，置isCheckedIn为false
            userInfo.isCheckedIn = false
            userInfo.isNewUser = true
        }

        // The user object becomes the dialog's listener before any callback is attached.
        successMovieTicketDramaDialog.listener = userInfo
        // One runnable instance is shared by the result and rationale callbacks, so both routes
        // end in the same balance display.
        val successMovieTicketDramaDialogRunnable =
            ReceiveAward1SuccessLambdaMovieRunnable1(dramaActivity, userInfo)
        successMovieTicketDramaDialog.resultCallback = (
            ReceiveAward1SuccessLocationCallback(
                dramaActivity,
                isWithdrawGuideTest2,
                isWithdrawGuideTest4,
                isWithdrawGuideTest123,
                successMovieTicketDramaDialogRunnable
            )
        )
        successMovieTicketDramaDialog.rationaleCallback = (
            ReceiveAward1SuccessLambda1112(
                dramaActivity,
                isWithdrawGuideTest2,
                isWithdrawGuideTest4,
                isWithdrawGuideTest123,
                successMovieTicketDramaDialogRunnable
            )
        )
        // PlayEvent(0) is posted before the dialog shows, and several paths further down the chain
        // post PlayEvent(1).
        EventBus.getDefault().post(PlayEvent(0))
        DramaEventTracker.trackDramaPopupName(
            dramaActivity.dramaItem,
            dramaActivity.moduleName,
            dramaActivity.moduleOrder,
            dramaActivity.searchKeywords,
            StringDecoder.decode(ByteArray(0), byteArrayOf())
        )

        successMovieTicketDramaDialog.show()

        // The operate-mode lookup runs after show(), and its callback reads the flags set above.
        OperateModeUtil.getInstance()
            .getOperateMode(
                ReceiveAward1SuccessLambda1113(
                    dramaActivity,
                    userInfo,
                    isWithdrawGuideTest2,
                    isWithdrawGuideTest4,
                    isWithdrawGuideTest123
                )
            )
    }
}
