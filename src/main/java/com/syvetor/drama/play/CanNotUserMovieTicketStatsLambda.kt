/*
 * Receives the user's statistics and asks whether the user is in the withdraw-guide test group.
 * The answer goes, with the statistics, member flag and episode, to
 * CanNotUserMovieTicketMemberLambda.
 */
package com.syvetor.drama.play

import com.syvetor.drama.util.UserUtil
import unnamed.DramaItem
import unnamed.UserData

class CanNotUserMovieTicketStatsLambda(
    private val activity: DramaPlayActivity,
    private val isMemberUser: Boolean,
    private val unlockEpisode: DramaItem.Episode,
) : Function1<UserData.UserStatistics, Unit> {
    override fun invoke(userStatisticalData: UserData.UserStatistics) {
        UserUtil.isWithdrawGuideTestGroup(
            CanNotUserMovieTicketMemberLambda(
                userStatisticalData,
                activity,
                isMemberUser,
                unlockEpisode
            )
        )
    }
}
