package com.syvetor.drama.play

import android.content.Context
import android.util.AttributeSet

/**
 * The ring of the radar red packet: it sweeps once per interval, [start]'s loop count more times, and
 * calls back at the end of each sweep.
 */
class RadarRedPacketsCirqueView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DoubleItRedEnvelopeCirqueView(context, attrs) {

    fun start(intervalSeconds: Int, loopCount: Int, onRound: () -> Unit) {
        playEnvelopeAnimation(intervalSeconds, loopCount, onRound, onRound)
    }

    fun pause() {
        pauseAnimation()
    }

    fun resume() {
        resumeAnimation()
    }

    fun destory() {
        cancelAnimation()
    }
}
