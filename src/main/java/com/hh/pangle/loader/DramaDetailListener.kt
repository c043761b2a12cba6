/*
 * Passes the content SDK's drama-page events on to the app's DramaEventListener, one call per
 * event, with the SDK's maps handed over unchanged. Where a drama comes along,
 * DramaLoader.fromDPDrama first turns it into the app's own drama.
 */
package com.hh.pangle.loader

import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.IDPDramaListener
import unnamed.DramaEventListener

/** Hands on what the content SDK's drama page reports to the app's DramaEventListener. */
class DramaDetailListener(private val listener: DramaEventListener) : IDPDramaListener() {

    override fun onDPVideoPlay(map: MutableMap<String, Any>?) {
        listener.onDPVideoPlay(map)
    }

    override fun onDPVideoPause(map: MutableMap<String, Any>?) {
        listener.onPlayProgress(map)
    }

    override fun onDPVideoContinue(map: MutableMap<String, Any>?) {
        listener.onDPVideoResume(map)
    }

    override fun onDPVideoCompletion(map: MutableMap<String, Any>?) {
        listener.onDPVideoComplete(map)
    }

    override fun onDPPageChange(index: Int, map: MutableMap<String, Any>?) {
        listener.onDPVideoIndexChanged(index, map)
    }

    /**
     * The app's check result goes back to the SDK unchanged, for the drama and episode index the
     * SDK asks about.
     */
    override fun isNeedBlock(drama: DPDrama?, index: Int, map: MutableMap<String, Any>?): Boolean {
        return listener.onDPVideoInterceptCheck(DramaLoader.fromDPDrama(drama), index, map)
    }

    override fun showAdIfNeeded(drama: DPDrama?, callback: Callback?, map: MutableMap<String, Any>?) {
        // The SDK's callback is wrapped in the app's RewardCallback, so the app never handles the
        // SDK's type. A null callback makes the reward arrival a no-op.
        listener.onRewardRequested(DramaLoader.fromDPDrama(drama), object : DramaEventListener.RewardCallback {
            override fun onDramaRewardArrived() {
                callback?.onDramaRewardArrived()
            }
        }, map)
    }
}
