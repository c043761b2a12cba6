package com.syvetor.drama.play

/** Taking the doubling offer of the radar's red packet: the video that doubles it. */
class ClickFanliWatchVideoRunnable(
    private val radarView: RadarRedPacketsView,
    private val addBalance: String
) : Function0<Unit> {

    override fun invoke() {
        radarView.startWatchVideo()
    }
}
