/*
 * Looks up a TextView by its resource id in the activity's current view hierarchy each time it is
 * invoked, without caching the result.
 */
package com.syvetor.drama.play

import android.widget.TextView
import com.syvetor.drama.R

class TvFlUseMovieTicketLotteryAndLevelWithdrawUserInitializer(
    private val activity: DramaPlayActivity
) : Function0<TextView> {

    override fun invoke(): TextView {
        return activity.findViewById(R.id.tv_fl_use_movie_ticket_lotteryAndLevelWithdraw_user)
    }

}
