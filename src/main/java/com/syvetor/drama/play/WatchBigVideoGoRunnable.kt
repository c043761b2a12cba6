package com.syvetor.drama.play

import com.syvetor.basis.componentprovider.syh.bean.ValidCache
import com.syvetor.drama.datacenter.DataCenter

/** The big red packet's award is taken: the packet is done, the radar scans on and the award flies to the balance. */
class WatchBigVideoGoRunnable(
    private val radarView: RadarRedPacketsView,
    private val validCache: ValidCache,
    private val active: Boolean,
    private val showRadarRedPacketsDialogCloseFun: () -> Unit,
    private val award: String
) : Function1<IntArray?, Unit> {

    override fun invoke(p1: IntArray?) {
        showRadarRedPacketsDialogCloseFun.invoke()
        radarView.resumeRadar()
        DataCenter.getInstance().getBalanceInfo(ShowBalanceNumCallback(radarView, award))
    }
}
