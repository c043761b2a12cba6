/*
 * Starts the no-ticket unlock chain: with the member flag it receives, it requests the user's
 * statistics, which go with the episode to CanNotUserMovieTicketStatsLambda.
 */
package com.syvetor.drama.play

import com.syvetor.drama.datacenter.DataCenter
import unnamed.DramaItem

class CanNotUserMovieTicketLambda(
    private val activity: DramaPlayActivity,
    private val unlockEpisode: DramaItem.Episode,
) : Function1<Boolean, Unit> {
    override fun invoke(isMemberUser: Boolean) {
        DataCenter.getInstance().requestUserStatisticalData(
            CanNotUserMovieTicketStatsLambda(
                activity,
                isMemberUser,
                unlockEpisode
            )
        )
    }
}
