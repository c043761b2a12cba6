/*
 * Looks up the fl_drama_play_ani FrameLayout in the activity again on each call.
 */
package com.syvetor.drama.play

import android.widget.FrameLayout
import com.syvetor.drama.R

class FlAniViewFinder(private val activity: DramaPlayActivity) : () -> FrameLayout {
    override fun invoke(): FrameLayout = activity.findViewById(R.id.fl_drama_play_ani)
}
