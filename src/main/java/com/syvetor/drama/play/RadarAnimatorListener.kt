package com.syvetor.drama.play

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** The big red packet has flown back: the end action clears the animation layer. */
class RadarAnimatorListener(
    private val radarView: RadarRedPacketsView,
    private val showRadarRedPacket: () -> Unit
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        RadarAnimationEndAction(showRadarRedPacket, radarView).invoke()
    }
}
