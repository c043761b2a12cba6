/*
 * Handles the choice to watch an ad for the episode after the UserUtil.isWithdrawGuideTestGroup
 * check answers. It may send a popup-click event and turns any saved popup-show data into a
 * button-click record. It then starts the unlock ad, whose result goes to
 * CanNotUserMovieTicketPurchaseCallback.
 */
package com.syvetor.drama.play

import unnamed.AnalyticsTracker2
import unnamed.DramaEventTracker
import unnamed.DramaItem
import unnamed.StringDecoder
import unnamed.UserData

class CanNotUserMovieTicketStatCallback(private val  userStatistics: UserData.UserStatistics,
                                         private val activity: DramaPlayActivity,
                                         private val unLockEpisode: DramaItem.Episode
) :(Boolean) -> Unit{
    override fun invoke(value: Boolean) {
        // The click event is sent only when the check returns true and the user has never added a
        // ticket.
        if (value && userStatistics.totalAddTicketTimes == 0) {
            AnalyticsTracker2.trackPopupClick(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                activity.dramaItem
            )
        }
        activity.lastUnlockDramaDialogShowTrack50Data?.let {
            val data51 = DramaEventTracker.Track51Data(it)
            data51.popButton = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            DramaEventTracker.trackDramaPopupData(data51)
            // Cleared after sending so the same dialog show is not recorded twice.
            activity.lastUnlockDramaDialogShowTrack50Data = null
        }
        // Without a current dramaItem, no loading view appears and no ad is requested, so the
        // episode stays locked.
        activity.dramaItem?.let { dramaItem ->
            activity.showLoadingWithAni()
            val presenter = activity.presenter
            presenter.watchUnlockMovieSkitAd(
                dramaItem, dramaItem.totalNum(), unLockEpisode, CanNotUserMovieTicketPurchaseCallback(activity, unLockEpisode)
            )
        }
    }
}
