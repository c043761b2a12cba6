/*
 * Click handler for the ticket price popup. It always records a popup-price event, then takes one
 * of two paths. In the withdraw-guide test path, it records a popup click, posts PlayEvent(1) and
 * asks the presenter to request the user's movie ticket for this episode. Otherwise it hands the
 * positions to the wrapped success-dialog callback.
 */
package com.syvetor.drama.play

import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus
import unnamed.AnalyticsTracker2
import unnamed.DramaEventTracker
import unnamed.DramaItem
import unnamed.PlayEvent
import unnamed.StringDecoder
import unnamed.UserInfo

/**
 * 影票添加成功后的弹窗回调
 */
class DramaPlayActivityAddTicketSuccessCallbackA(
    private val activity: DramaPlayActivity,
    private val unLockDramaDialogOptimizeGroup: Boolean,
    private val isWithdrawGuideTest3: Ref.BooleanRef,
    private val episode: DramaItem.Episode,
    private val movieTicketBalanceBean: UserInfo,
    private val successMovieTicketDramaDialogRunnable: Function2<IntArray?, IntArray?, Unit>
) : Function2<IntArray?, IntArray?, Unit> {
    /**
     * pos and toPos are only used by the fallback callback, and the test path ignores them.
     */
    override fun invoke(pos: IntArray?, toPos: IntArray?) {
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
        // Read through a Ref at click time, so a change made after this callback was built still
        // picks the branch.
        if (isWithdrawGuideTest3.element) {
            AnalyticsTracker2.trackPopupClick(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                activity.dramaItem
            )
            EventBus.getDefault().post(PlayEvent(1))
            activity.presenter.requestUserMovieTicket(
                episode,
                movieTicketBalanceBean,
            )
        } else {
            successMovieTicketDramaDialogRunnable.invoke(pos, toPos)
        }
    }
}
