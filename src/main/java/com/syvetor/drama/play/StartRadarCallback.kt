/*
 * Called by the radar animation with an int array and two actions. It loads the big red-packet
 * dialog with the award, the go and close runnables and the position, then reports the transfer,
 * pauses the radar and shows the dialog.
 */
package com.syvetor.drama.play

import com.syvetor.basis.componentprovider.syh.bean.ValidCache

class StartRadarCallback(
    private val radarView: RadarRedPacketsView,
    private val addBalance: String,
    private val validCache: ValidCache,
    private val active: Boolean,
    private val showRadarRedPacketsDialogCloseFun: () -> Unit
) : Function3<IntArray, () -> Unit, () -> Unit, Unit> {

    override fun invoke(
        p1: IntArray,
        p2: () -> Unit,
        p3: () -> Unit
    ) {
        radarView.radarRedPacketsBigViewDialog.addBalance = addBalance
        // p3 goes into the go runnable and p2 into the close runnable. Each runnable also gets the
        // same award, cache, active flag and close function.
        radarView.radarRedPacketsBigViewDialog.goRunnable = (
            StartRadarGoRunnable(
                p3,
                radarView,
                validCache,
                active,
                showRadarRedPacketsDialogCloseFun,
                addBalance
            )
        )
        radarView.radarRedPacketsBigViewDialog.closeRunnable = (
            StartRadarCloseRunnable(
                p2,
                radarView,
                showRadarRedPacketsDialogCloseFun,
                addBalance,
                validCache,
                active
            )
        )
        radarView.radarRedPacketsBigViewDialog.xy(p1)
        // The cache value is passed as its string form.
        radarView.transferCallback?.invoke(addBalance, "${validCache.cacheValue}", active)
        radarView.pauseRadar()
        radarView.radarRedPacketsBigViewDialog.show()
    }
}
