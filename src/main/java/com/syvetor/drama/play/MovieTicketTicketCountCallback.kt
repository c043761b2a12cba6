/*
 * Receives a Boolean and a ticket count from UserUtil.needShowNewUserRedPocket and continues the
 * chain through DataCenter.isNewUser with a MovieTicketDramaDialogCallback. The Boolean argument
 * is not used here. The count goes into the slot that the next callback reads as
 * withdrawGuideTest, where its guide check compares it against 3.
 */
package com.syvetor.drama.play

import com.syvetor.drama.datacenter.DataCenter
import unnamed.DramaItem.Episode
import unnamed.PermissionRequestDialog
import unnamed.UserData.UserStatistics
import unnamed.UserInfo

class MovieTicketTicketCountCallback internal constructor(
    private val activity: DramaPlayActivity,
    private val episode: Episode,
    private val flag: String,
    private val movieTicketBalanceBean: UserInfo,
    private val successMovieTicketDramaDialog: PermissionRequestDialog,
    private val successMovieTicketDramaDialogRunnable: (IntArray?, IntArray?) -> Unit,
    private val userStatisticalData: UserStatistics,
) : Function2<Boolean, Int, Unit> {
    override fun invoke(isNewUser: Boolean, ticketCount: Int) {
        DataCenter.getInstance().isNewUser(MovieTicketDramaDialogCallback(
            activity, episode, ticketCount, flag, userStatisticalData,
            movieTicketBalanceBean, successMovieTicketDramaDialog, successMovieTicketDramaDialogRunnable
        ))
    }
}
