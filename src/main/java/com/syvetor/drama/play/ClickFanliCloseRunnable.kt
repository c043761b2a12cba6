package com.syvetor.drama.play

/** Closing the doubling offer of the radar's red packet: the radar scans on. */
class ClickFanliCloseRunnable(
    private val radarView: RadarRedPacketsView,
    private val addBalance: String
) : Function0<Unit> {

    override fun invoke() {
        radarView.resumeRadar()
    }
}
