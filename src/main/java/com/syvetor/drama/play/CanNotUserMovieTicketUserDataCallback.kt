/*
 * Receives the user's statistics and forwards them, with the activity and episode, to the
 * UserUtil.isWithdrawGuideTestGroup check, whose Boolean result CanNotUserMovieTicketStatCallback
 * handles.
 */
package com.syvetor.drama.play

import com.syvetor.drama.util.UserUtil
import unnamed.DramaItem
import unnamed.UserData

class CanNotUserMovieTicketUserDataCallback(private val activity: DramaPlayActivity,
                                             private val unLockEpisode: DramaItem.Episode): (UserData.UserStatistics) -> Unit {
    override fun invoke(userStatistics: UserData.UserStatistics) {
        UserUtil.isWithdrawGuideTestGroup(CanNotUserMovieTicketStatCallback(userStatistics, activity, unLockEpisode))
    }
}
