/*
 * Starts the movie-ticket success chain once it is handed a dialog. It asks DataCenter for the
 * user's statistics and passes the dialog, episode, flag, balance info and runnable on to
 * MovieTicketUserStatisticsCallback, which continues the chain.
 */
package com.syvetor.drama.play

import com.syvetor.drama.datacenter.DataCenter
import unnamed.DramaItem.Episode
import unnamed.PermissionRequestDialog
import unnamed.UserInfo

class MovieTicketDialogCallback internal constructor(
    private val activity: DramaPlayActivity,
    private val episode: Episode,
    private val flag: String,
    private val movieTicketBalanceBean: UserInfo,
    private val successMovieTicketDramaDialogRunnable: (IntArray?, IntArray?) -> Unit,
) : Function1<PermissionRequestDialog, Unit> {
    override fun invoke(it: PermissionRequestDialog) {
        DataCenter.getInstance().requestUserStatisticalData(MovieTicketUserStatisticsCallback(activity, episode, flag, movieTicketBalanceBean, it, successMovieTicketDramaDialogRunnable))
    }
}
