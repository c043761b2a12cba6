/*
 * Turns the stream of scroll changes into start and stop calls. The first change of a burst
 * reports a start. Each change pushes back a single delayed check, which reports the stop once no
 * change has come for the delay.
 */
package com.syvetor.drama.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * A ScrollView that tells its [ScrollStateListener] when scrolling starts and when it has stopped
 * (no scroll change for [STOP_DELAY_MS]).
 */
class ScrollStateScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    interface ScrollStateListener {
        fun onScrollStart()
        fun onScrollStop()
    }

    private var scrollStateListener: ScrollStateListener? = null
    private var scrolling = false

    private val stopCheck = Runnable {
        if (scrolling) {
            scrolling = false
            scrollStateListener?.onScrollStop()
        }
    }

    fun setScrollStateListener(listener: ScrollStateListener?) {
        scrollStateListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (!scrolling) {
            scrolling = true
            scrollStateListener?.onScrollStart()
        }
        // Removing before posting keeps only one check pending, so the stop comes one delay after
        // the last change.
        removeCallbacks(stopCheck)
        postDelayed(stopCheck, STOP_DELAY_MS)
    }

    override fun onDetachedFromWindow() {
        // Drops the pending check so that no stop is reported after the view has left its window.
        removeCallbacks(stopCheck)
        super.onDetachedFromWindow()
    }

    companion object {
        private const val STOP_DELAY_MS = 100L
    }
}
