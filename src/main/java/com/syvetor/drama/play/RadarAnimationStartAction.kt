/*
 * Restarts the big red-pocket image's animation on the radar view. It stops any red-pocket
 * animation, hides the lottie and light images, shows the big pocket, and replaces the radar set
 * with two translation animators that run together, wired to a RadarAnimatorListener that is given
 * showRadarRedPacket.
 */
package com.syvetor.drama.play

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import android.view.animation.AccelerateInterpolator
import unnamed.StringDecoder

class RadarAnimationStartAction(
    private val radarView: RadarRedPacketsView,
    private val endTranslationX: Float,
    private val startTranslationX: Float,
    private val endTranslationY: Float,
    private val startTranslationY: Float,
    private val showRadarRedPacket: () -> Unit,
) : Function0<Unit> {

    override fun invoke() {
        // The container background is reset only when the red-pocket set is still running, but
        // cancel below runs in every case.
        if (radarView.redPocketAnimatorSet?.isRunning() == true) {
            radarView.flAni.setBackgroundColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        }
        radarView.redPocketAnimatorSet?.cancel()
        radarView.lottieView?.visibility = View.INVISIBLE
        radarView.lightImage?.visibility = View.INVISIBLE
        radarView.bigPocketImage?.visibility = View.VISIBLE
        // Cancelling the old set first stops two sets from writing the image's translation at the
        // same time.
        radarView.radarAnimatorSet?.cancel()
        radarView.radarAnimatorSet = AnimatorSet().apply {
            // Each axis runs from the end value to the start value with acceleration over 500 ms,
            // so both finish together.
            playTogether(ValueAnimator.ofFloat(endTranslationX, startTranslationX).apply {
                interpolator = AccelerateInterpolator()
                duration = 500
                addUpdateListener { animation ->
                    radarView.bigPocketImage?.translationX = animation.animatedValue as Float
                }
            }, ValueAnimator.ofFloat(endTranslationY, startTranslationY).apply {
                interpolator = AccelerateInterpolator()
                duration = 500
                addUpdateListener { animation ->
                    radarView.bigPocketImage?.translationY = animation.animatedValue as Float
                }
            })
            addListener(RadarAnimatorListener(radarView, showRadarRedPacket))
            start()
        }
    }
}
