/*
 * Alternative click handler for the ticket price popup. Both branches record the same popup-price
 * event. In the withdraw-guide test branch, it also records a click, stores the episode and
 * balance bean on the activity, and calls the shared web view with 3, 0 and the drama id. Unlike
 * variant A, this branch posts no PlayEvent and makes no presenter request. Otherwise it falls
 * through to the success-dialog callback.
 */
package com.syvetor.drama.play

import com.syvetor.drama.web.DramaCommonWebView
import kotlin.jvm.internal.Ref
import unnamed.AnalyticsTracker2
import unnamed.DramaEventTracker
import unnamed.DramaItem
import unnamed.StringDecoder
import unnamed.UserInfo

/**
 * 影票添加成功后的弹窗回调，提现引导实验组记录当前集并通知网页
 */
class DramaPlayActivityAddTicketSuccessCallbackB(
    private val isWithdrawGuideTest3: Ref.BooleanRef,
    private val activity: DramaPlayActivity,
    private val unLockDramaDialogOptimizeGroup: Boolean,
    private val episode: DramaItem.Episode,
    private val movieTicketBalanceBean: UserInfo,
    private val successMovieTicketDramaDialogRunnable: Function2<IntArray?, IntArray?, Unit>
) : Function2<IntArray?, IntArray?, Unit> {
    override fun invoke(pos: IntArray?, toPos: IntArray?) {
        // The Ref is read when the user clicks, not when the handler is created.
        if (isWithdrawGuideTest3.element) {
            DramaEventTracker.trackDramaPopupPrice(
                activity.dramaItem,
                activity.moduleName,
                activity.moduleOrder,
                activity.searchKeywords,
                if (unLockDramaDialogOptimizeGroup) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                } else {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                },
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            AnalyticsTracker2.trackPopupClick(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                activity.dramaItem
            )
            // Only dramaId goes to the web call, so the episode and balance bean are kept on the
            // activity for later use.
            activity.isWithdrawGuideTest3CurrentEpisode = episode
            activity.isWithdrawGuideTest3CurrentMovieTicketBalanceBean = movieTicketBalanceBean
            // Uses the shared DramaCommonWebView instance, so the call reaches whatever page that
            // instance holds.
            DramaCommonWebView.getInstance().callWeb(
                3, 0, activity.dramaId
            )
        } else {
            DramaEventTracker.trackDramaPopupPrice(
                activity.dramaItem,
                activity.moduleName,
                activity.moduleOrder,
                activity.searchKeywords,
                if (unLockDramaDialogOptimizeGroup) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                } else {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                },
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            // The fallback gets the positions unchanged, after tracking has run.
            successMovieTicketDramaDialogRunnable.invoke(pos, toPos)
        }
    }
}
