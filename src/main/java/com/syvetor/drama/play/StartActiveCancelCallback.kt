package com.syvetor.drama.play

/** The big red packet's animation is over: the radar scans on. */
class StartActiveCancelCallback(
    private val radarView: RadarRedPacketsView
) : Function0<Unit> {

    override fun invoke() {
        radarView.resumeRadar()
    }
}
