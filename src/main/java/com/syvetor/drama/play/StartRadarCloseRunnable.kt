package com.syvetor.drama.play

import com.syvetor.basis.componentprovider.syh.bean.ValidCache

/** The big red packet's dialog is closed: the packet flies back, the packet is done and the radar scans on. */
class StartRadarCloseRunnable(
    private val startAnimate: () -> Unit,
    private val radarView: RadarRedPacketsView,
    private val showRadarRedPacketsDialogCloseFun: () -> Unit,
    private val addBalance: String,
    private val validCache: ValidCache,
    private val active: Boolean
) : Function1<IntArray?, Unit> {

    override fun invoke(p1: IntArray?) {
        startAnimate.invoke()
        showRadarRedPacketsDialogCloseFun.invoke()
        radarView.resumeRadar()
    }
}
