/*
 * Returns the fl_use_movie_ticket_common_user ViewGroup, looking it up in the activity on every
 * invocation.
 */
package com.syvetor.drama.play

import android.view.ViewGroup
import com.syvetor.drama.R

class FlUseMovieTicketCommonUserViewFinder(private val activity: DramaPlayActivity) :
    () -> ViewGroup {
    override fun invoke(): ViewGroup = activity.findViewById(R.id.fl_use_movie_ticket_common_user)
}
