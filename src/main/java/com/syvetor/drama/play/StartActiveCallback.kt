/*
 * When an award string arrives, starts the radar red-packet animation with callbacks for starting
 * and cancelling. The callbacks carry that string, the cache and the active flag.
 */
package com.syvetor.drama.play

import com.syvetor.basis.componentprovider.syh.bean.ValidCache

class StartActiveCallback(
    private val radarView: RadarRedPacketsView,
    private val active: Boolean,
    private val validCache: ValidCache,
    private val showRadarRedPacketsDialogCloseFun: () -> Unit
) : Function1<String, Unit> {

    override fun invoke(p1: String) {
        // The first argument is the negation of active, so an active cache passes false.
        radarView.startRadarRedPacketAni(
            !active,
            StartRadarCallback(
                radarView,
                p1,
                validCache,
                active,
                showRadarRedPacketsDialogCloseFun
            ),
            StartActiveCancelCallback(radarView)
        )
    }

}
