/*
 * Handles a nullable result string. On null it reports failure and resumes the radar. Otherwise it
 * shows the fanli-success dialog with that string as the award number.
 */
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
        // On null, a RedPacketEvent with code -1 is posted to the default EventBus. Then the close
        // function runs and the radar resumes.
        if (p1 == null) {
            EventBus.getDefault().post(
                RedPacketEvent().apply {
                    code = -1
                    message = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                }
            )
            showRadarRedPacketsDialogCloseFun.invoke()
            radarView.resumeRadar()
        } else {
            radarView.fanliSuccessRedEnvelopeViewDialog.awardNumber = p1
            // Both runnables get the same radar view, cache, active flag, close function and
            // award. They differ only in their type.
            radarView.fanliSuccessRedEnvelopeViewDialog.closeRunnable = (
                WatchBigVideoCloseRunnable(
                    radarView,
                    validCache,
                    active,
                    showRadarRedPacketsDialogCloseFun,
                    p1
                )
            )
            radarView.fanliSuccessRedEnvelopeViewDialog.goRunnable = (
                WatchBigVideoGoRunnable(
                    radarView,
                    validCache,
                    active,
                    showRadarRedPacketsDialogCloseFun,
                    p1
                )
            )
            // The balance callback gets the cache value as a string. The radar pauses and the
            // dialog is shown only after the dialog's fields are set.
            radarView.balanceCallback?.invoke("${validCache.cacheValue}", active)
            radarView.pauseRadar()
            radarView.fanliSuccessRedEnvelopeViewDialog.show()
        }
    }

}
