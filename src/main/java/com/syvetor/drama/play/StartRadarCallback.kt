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
        radarView.bigViewDialog.setAddBalance(addBalance)
        radarView.bigViewDialog.setGoRunnable(
            StartRadarGoRunnable(
                p3,
                radarView,
                validCache,
                active,
                showRadarRedPacketsDialogCloseFun,
                addBalance
            )
        )
        radarView.bigViewDialog.setCloseRunnable(
            StartRadarCloseRunnable(
                p2,
                radarView,
                showRadarRedPacketsDialogCloseFun,
                addBalance,
                validCache,
                active
            )
        )
        radarView.bigViewDialog.xy(p1)
        radarView.transferCallback?.invoke(addBalance, "${validCache.cacheValue}", active)
        radarView.pauseRadarOf()
        radarView.bigViewDialog.show()
    }
}
