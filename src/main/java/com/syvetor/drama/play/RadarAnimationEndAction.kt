/*
 * Runs when the radar animation ends. It shows the radar red packet, resets the animation
 * container's background color and removes its child views.
 */
package com.syvetor.drama.play

import android.graphics.Color
import unnamed.StringDecoder

class RadarAnimationEndAction(
    private val showRadarRedPacket: () -> Unit,
    private val radarView: RadarRedPacketsView,
) : Function0<Unit> {

    override fun invoke() {
        showRadarRedPacket.invoke()
        radarView.flAni.setBackgroundColor(Color.parseColor(StringDecoder.decode(byteArrayOf(), byteArrayOf())))
        radarView.flAni.removeAllViews()
    }
}
