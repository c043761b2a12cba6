/*
 * Sets the top margin of the fragment's arrow view and top episode view from a visibility flag and
 * a position code. Each change is posted to its view, so it is applied after queued view work, and
 * is followed by a relayout.
 */
package com.syvetor.drama.play.csj

import android.widget.FrameLayout
import kotlin.jvm.internal.Lambda

class CSJDramaPlayFragmentOnViewCreatedLambda3(private val fragment: CSJDramaPlayFragment) :
    Lambda<Unit>(2),
    Function2<Boolean, Int, Unit> {
    override fun invoke(isVisible: Boolean, top: Int) {
        // Only the pair (true, 2) selects dp62. For example, (true, 1) or (false, 2) selects dp16.
        val topMargin = if (isVisible && top == 2) fragment.dp62 else fragment.dp16
        fragment.ivArrow?.let { arrow ->
            arrow.post {
                (arrow.layoutParams as FrameLayout.LayoutParams).topMargin = topMargin
                arrow.requestLayout()
            }
        }
        fragment.topDramaEpisode?.let { episodeView ->
            episodeView.post {
                (episodeView.layoutParams as FrameLayout.LayoutParams).topMargin = topMargin
                episodeView.requestLayout()
            }
        }
    }
}
