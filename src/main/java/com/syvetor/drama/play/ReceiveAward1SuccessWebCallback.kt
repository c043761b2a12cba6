/*
 * Handles the operate mode after a successful award claim, with the same branch order as
 * ReceiveAward1SuccessCallback, but the guide flags open pages instead of posting PlayEvent. Mode
 * five jumps to withdrawal and posts PlayEvent(1). Test2 opens a page through DramaCommonWebView
 * with the drama id, and test4 opens the guide page. Otherwise the movie-ticket success dialog
 * callback runs with the captured locations.
 */
package com.syvetor.drama.play

import com.syvetor.drama.util.OperateModeUtil
import android.app.Activity

import com.blankj.utilcode.util.ActivityUtils
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.drama.web.DramaCommonWebView

import kotlin.jvm.internal.Ref

import org.greenrobot.eventbus.EventBus

import unnamed.DramaEventTracker
import unnamed.AnalyticsTracker2
import unnamed.PlayEvent
import unnamed.StringDecoder

/**
 * 领取奖励成功后的回调：上报弹窗事件后，按 operateMode 与引导分组跳转提现页、打开网页或执行电影票成功弹窗回调
 * **/
class ReceiveAward1SuccessWebCallback(
    private val playActivity: DramaPlayActivity,
    private val isWithdrawGuideTest2: Ref.BooleanRef,
    private val isWithdrawGuideTest4: Ref.BooleanRef,
    private val isWithdrawGuideTest123: Ref.BooleanRef,
    private val successMovieTicketDramaDialogRunnable: (IntArray?, IntArray?) -> Unit,
    private val ivMoveTickectLocation: IntArray?,
    private val ivRedPocketLocation: IntArray?
) : (Int) -> Unit {
    /**
     * This has the same (Int) -> Unit shape and constructor arguments as
     * ReceiveAward1SuccessCallback. The Ref flags are read at call time, not at construction.
     */
    override fun invoke(operateMode: Int) {
        // Tracking sits inside each branch instead of before the if. All four branches still track
        // the popup price before anything else, so any new branch must repeat that call.
        if (operateMode == OperateModeUtil.MODE_FIVE) {
            DramaEventTracker.trackDramaPopupPrice(
                playActivity.dramaItem,
                playActivity.moduleName,
                playActivity.moduleOrder,
                playActivity.searchKeywords,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            AnalyticsTracker2.trackPopupClick(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                playActivity.dramaItem
            )
            val activity: Activity? = ActivityUtils.getActivityByContext(playActivity)
            // If no Activity can be resolved, the withdrawal jump is skipped, yet PlayEvent(1) is
            // still posted.
            if (activity != null) {
                DramaRouterPath.instance.jumpToWithDraw(activity)
            }
            EventBus.getDefault().post(PlayEvent(1))
        } else if (isWithdrawGuideTest2.element) {
            // This is checked only when the mode is not five. Test2 takes precedence over test4
            // when both are true.
            DramaEventTracker.trackDramaPopupPrice(
                playActivity.dramaItem,
                playActivity.moduleName,
                playActivity.moduleOrder,
                playActivity.searchKeywords,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            AnalyticsTracker2.trackPopupClick(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                playActivity.dramaItem
            )
            // Only this branch passes the drama id, and no PlayEvent is posted.
            DramaCommonWebView.getInstance().openPage(2, 1,playActivity.dramaId)
        } else if (isWithdrawGuideTest4.element) {
            DramaEventTracker.trackDramaPopupPrice(
                playActivity.dramaItem,
                playActivity.moduleName,
                playActivity.moduleOrder,
                playActivity.searchKeywords,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            AnalyticsTracker2.trackPopupClick(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                playActivity.dramaItem
            )
            // The activity is passed to open the guide page; no PlayEvent is posted here either.
            DramaCommonWebView.getInstance().openGuidePage(playActivity)
        } else {
            DramaEventTracker.trackDramaPopupPrice(
                playActivity.dramaItem,
                playActivity.moduleName,
                playActivity.moduleOrder,
                playActivity.searchKeywords,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            // Test123 only adds a click event; the dialog callback below runs regardless.
            if (isWithdrawGuideTest123.element) {
                AnalyticsTracker2.trackPopupClick(
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                    playActivity.dramaItem
                )
            }
            // This is reached when the mode is not five and neither test2 nor test4 is set. Both
            // locations may be null and are forwarded as given.
            successMovieTicketDramaDialogRunnable.invoke(ivMoveTickectLocation, ivRedPocketLocation)
        }
    }
}
