package com.syvetor.drama.play

import com.syvetor.basis.componentprovider.syh.bean.ValidCache
import org.greenrobot.eventbus.EventBus
import unnamed.RedPacketEvent
import unnamed.StringDecoder

class WatchBigVideoCallback(
    private val showRadarRedPacketsDialogCloseFun: () -> Unit,
    private val radarView: RadarRedPacketsView,
    private val validCache: ValidCache,
    private val active: Boolean
) : Function1<String?, Unit> {

    override fun invoke(p1: String?) {
        if (p1 == null) {
            EventBus.getDefault().post(
                RedPacketEvent().apply {
                    code = -1
                    message = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                }
            )
            showRadarRedPacketsDialogCloseFun.invoke()
            radarView.resumeRadarOf()
        } else {
            radarView.fanliDialogOf.setAwardNumber(p1)
            radarView.fanliDialogOf.setCloseRunnable(
                WatchBigVideoCloseRunnable(
                    radarView,
                    validCache,
                    active,
                    showRadarRedPacketsDialogCloseFun,
                    p1
                )
            )
            radarView.fanliDialogOf.setGoRunnable(
                WatchBigVideoGoRunnable(
                    radarView,
                    validCache,
                    active,
                    showRadarRedPacketsDialogCloseFun,
                    p1
                )
            )
            radarView.balanceCallback?.invoke("${validCache.cacheValue}", active)
            radarView.pauseRadarOf()
            radarView.fanliDialogOf.show()
        }
    }

}
