/*
 * Looks up the fl_use_movie_ticket ViewGroup in the activity again on each call.
 */
package com.syvetor.drama.play

import android.view.ViewGroup
import com.syvetor.drama.R

class FlUseMovieTicketViewFinder(private val activity: DramaPlayActivity) : () -> ViewGroup {
    override fun invoke(): ViewGroup = activity.findViewById(R.id.fl_use_movie_ticket)
}
