/*
 * Finishes an unlock after the new-user flag request answers. True delivers the episode's reward.
 * False posts PlayEvent(1) and reports the unlock as failed. Red-packet scanning resumes in both
 * cases.
 */
package com.syvetor.drama.play

import org.greenrobot.eventbus.EventBus
import unnamed.DramaItem
import unnamed.PlayEvent

class CanNotUserMovieTicketBuyDoneCallback(private val activity: DramaPlayActivity,
                                            private val unLockEpisode: DramaItem.Episode) :(Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        if (value) {
            activity.dramaRewardArrived(unLockEpisode, null)
        } else {
            EventBus.getDefault().post(PlayEvent(1))
            activity.dramaRewardArrivedFail(unLockEpisode)
        }
        activity.resumeScanRedPacked()
    }


}
