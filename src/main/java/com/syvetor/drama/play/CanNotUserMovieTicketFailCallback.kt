/*
 * Handles a failed unlock once the UserUtil.isWithdrawGuideTestGroup check answers. It may send a
 * popup-click event, posts PlayEvent(1) and resumes red-packet scanning. It then turns any saved
 * popup-show data into a button-click record and finally reports the episode's unlock as failed.
 */
package com.syvetor.drama.play

import org.greenrobot.eventbus.EventBus
import unnamed.AnalyticsTracker2
import unnamed.DramaEventTracker
import unnamed.DramaItem
import unnamed.PlayEvent
import unnamed.StringDecoder
import unnamed.UserData

class CanNotUserMovieTicketFailCallback(private val  userStatistics: UserData.UserStatistics,
                                         private val activity: DramaPlayActivity,
                                         private val unLockEpisode: DramaItem.Episode
) : (Boolean) -> Unit {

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

        EventBus.getDefault().post(PlayEvent(1))
        activity.resumeScanRedPacked()


        activity.lastUnlockDramaDialogShowTrack50Data?.let {
            val data51 =
                DramaEventTracker.Track51Data(it)
            data51.popButton =
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            DramaEventTracker.trackDramaPopupData(data51)
            // Clearing the saved data after sending means each shown dialog produces at most one
            // button-click record.
            activity.lastUnlockDramaDialogShowTrack50Data = null
        }

        activity.dramaRewardArrivedFail(unLockEpisode)
    }
}
