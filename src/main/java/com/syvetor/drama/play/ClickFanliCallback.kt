package com.syvetor.drama.play

class ClickFanliCallback(
    private val radarView: RadarRedPacketsView
) : Function1<String, Unit> {

    override fun invoke(p1: String) {
        radarView.doubleItDialogOf.setAddBalance(p1)
        radarView.doubleItDialogOf.setCloseRunnable(ClickFanliCloseRunnable(radarView, p1))
        radarView.doubleItDialogOf.setWatchVideoRunnable(ClickFanliWatchVideoRunnable(radarView, p1))
        radarView.successCallback?.invoke(p1)
        radarView.pauseRadarOf()
        radarView.doubleItDialogOf.show()
    }
}
