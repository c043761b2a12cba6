/*
 * Handles the close of the movie-ticket price popup, given whether the user chose to withdraw.
 * Both outcomes log a price-popup event built from the activity's drama, module and search fields.
 * Both then ask the presenter to request the movie ticket for the same episode and balance info.
 * They differ only in the step between those two calls.
 */
package com.syvetor.drama.play

import org.greenrobot.eventbus.EventBus
import unnamed.DramaEventTracker
import unnamed.DramaItem.Episode
import unnamed.PlayEvent
import unnamed.StringDecoder
import unnamed.UserInfo

class MovieTicketDialogDismissCallback internal constructor(
    private val activity: DramaPlayActivity,
    private val episode: Episode,
    private val movieTicketBalanceBean: UserInfo,
) : Function1<Boolean, Unit> {
    override fun invoke(isWithDraw: Boolean) {
        if (isWithDraw) {
            DramaEventTracker.trackDramaPopupPrice(
                activity.dramaItem, activity.moduleName,
                activity.moduleOrder,
                activity.searchKeywords,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            // Set before the presenter call, so the flag is already true when that request runs.
            activity.whenCanUserMovieTicketGotoWithdrawPage = true
            activity.presenter.requestUserMovieTicket(episode, movieTicketBalanceBean)
        } else {
            DramaEventTracker.trackDramaPopupPrice(
                activity.dramaItem, activity.moduleName,
                activity.moduleOrder,
                activity.searchKeywords,
                StringDecoder.decode(byteArrayOf(), byteArrayOf()), StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            EventBus.getDefault().post(PlayEvent(1))
            activity.presenter.requestUserMovieTicket(episode, movieTicketBalanceBean)
        }
    }
}
