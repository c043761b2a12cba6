/*
 * Reacts to the end of an animation by clearing and cancelling the overlay's ViewPropertyAnimator,
 * then scheduling a slide-down hide 2000 ms later on the view's handler. Red-packet scanning then
 * resumes on the activity, whether or not a hide was scheduled.
 */
package com.syvetor.drama.play

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class MovieTicketHideListener(private val playActivity: DramaPlayActivity): AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        playActivity.flUseMovieTicket.animate().apply {
            // The listener is cleared before cancel(), so that cancel notifies no listener.
            setListener(null)
            cancel()
            // The handler is null while the view is detached from a window; then no hide is
            // scheduled.
            if (playActivity.flUseMovieTicket.handler != null) {
                if (playActivity.flUseMovieTicketHideRunnable != null){
                    // Removing the previous runnable keeps one pending hide, so a repeated
                    // animation end restarts the 2000 ms countdown.
                    playActivity.flUseMovieTicket.handler.removeCallbacks(playActivity.flUseMovieTicketHideRunnable!!)
                }
                playActivity.flUseMovieTicketHideRunnable = Runnable {
                    hideMovieTicket(playActivity)
                }
                playActivity.flUseMovieTicket.handler
                    .postDelayed(playActivity.flUseMovieTicketHideRunnable!!, 2000)
            }
        }
        playActivity.resumeScanRedPacked()
    }

    companion object {
        /**
         * 隐藏电影票浮层（向下平移自身高度）
         */
        private fun hideMovieTicket(playActivity: DramaPlayActivity) {
            // Moves the overlay down by its own height over 300 ms; a height of 0 moves nothing.
            playActivity.flUseMovieTicket.animate()
                .translationY(playActivity.flUseMovieTicket.height.toFloat())
                .setDuration(300)
                .start()
        }
    }
}
