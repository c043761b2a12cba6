/*
 * Takes a balance string, sets up the double-it dialog with it, notifies the success callback,
 * pauses the radar and shows the dialog.
 */
package com.syvetor.drama.play

class ClickFanliCallback(
    private val radarView: RadarRedPacketsView
) : Function1<String, Unit> {

    override fun invoke(p1: String) {
        radarView.doubleItRedEnvelopeViewDialog.addBalance = p1
        radarView.doubleItRedEnvelopeViewDialog.closeRunnable = ClickFanliCloseRunnable(radarView, p1)
        radarView.doubleItRedEnvelopeViewDialog.watchVideoRunnable = ClickFanliWatchVideoRunnable(radarView, p1)
        radarView.successCallback?.invoke(p1)
        radarView.pauseRadar()
        // Shown last, after its amount and runnables are set.
        radarView.doubleItRedEnvelopeViewDialog.show()
    }
}
