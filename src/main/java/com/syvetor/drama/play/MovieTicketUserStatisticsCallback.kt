/*
 * Receives the user statistics fetched by DataCenter.requestUserStatisticalData. It hands them,
 * along with the dialog, episode, flag, balance info and runnable, to
 * UserUtil.needShowNewUserRedPocket through a MovieTicketTicketCountCallback. The statistics reach
 * MovieTicketDramaDialogCallback unchanged, where totalAddTicketTimes helps decide the
 * withdraw-guide branch.
 */
package com.syvetor.drama.play

import com.syvetor.drama.util.UserUtil
import unnamed.DramaItem.Episode
import unnamed.PermissionRequestDialog
import unnamed.UserData.UserStatistics
import unnamed.UserInfo

class MovieTicketUserStatisticsCallback internal constructor(
    private val activity: DramaPlayActivity,
    private val episode: Episode,
    private val flag: String,
    private val movieTicketBalanceBean: UserInfo,
    private val successMovieTicketDramaDialog: PermissionRequestDialog,
    private val successMovieTicketDramaDialogRunnable: (IntArray?, IntArray?) -> Unit,
) : Function1<UserStatistics, Unit> {
    override fun invoke(userStatisticalData: UserStatistics) {
        UserUtil.needShowNewUserRedPocket(
            MovieTicketTicketCountCallback(
                activity,
                episode,
                flag,
                movieTicketBalanceBean,
                successMovieTicketDramaDialog,
                successMovieTicketDramaDialogRunnable,
                userStatisticalData,
            )
        )
    }
}
