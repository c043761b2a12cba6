package com.syvetor.drama.play

import com.syvetor.basis.componentprovider.syh.bean.ValidCache

/** The big red packet's award dialog is closed: the packet is done and the radar scans on. */
class WatchBigVideoCloseRunnable(
    private val radarView: RadarRedPacketsView,
    private val validCache: ValidCache,
    private val active: Boolean,
    private val showRadarRedPacketsDialogCloseFun: () -> Unit,
    private val award: String
) : Function1<IntArray?, Unit> {

    override fun invoke(p1: IntArray?) {
        showRadarRedPacketsDialogCloseFun.invoke()
        radarView.resumeRadar()
    }
}
