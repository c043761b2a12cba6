/*
 * Switches the ticket-use layout based on the user id. Ids that the data center flags for lottery
 * or by keyword get the lottery and level-withdraw layout, with the common layout hidden. For
 * those ids, the global ad award ticket count is fetched to fill in the text. All other ids get
 * the common layout.
 */
package com.syvetor.drama.play

import android.view.View
import com.syvetor.drama.datacenter.DataCenter
import unnamed.DramaItem
import unnamed.UserInfo

class CanUserMovieTicketUserIdLambda(
    private val activity: DramaPlayActivity,
    private val episode: DramaItem.Episode,
    private val addMovieTicketSuccessMovieTicketBalanceBean: UserInfo?,
) : Function1<String?, Unit> {
    override fun invoke(userId: String?) {
        if ((DataCenter.getInstance()
                .containsLotteryFlag(userId)) || (DataCenter.getInstance()
                .containsKeyword(userId))
        ) {
            activity.flUseMovieTicketLotteryAndLevelWithdrawUser
                .visibility = View.VISIBLE
            // INVISIBLE rather than GONE, so each hidden layout keeps its space.
            activity.flUseMovieTicketCommonUser
                .visibility = View.INVISIBLE
            DataCenter.getInstance().getGlobalAdAwardTicket(
                CanUserMovieTicketTextLambda(
                    activity,
                    episode,
                    addMovieTicketSuccessMovieTicketBalanceBean
                )
            )
        } else {
            activity.flUseMovieTicketLotteryAndLevelWithdrawUser
                .visibility = View.INVISIBLE
            activity.flUseMovieTicketCommonUser
                .visibility = View.VISIBLE
        }
    }
}
