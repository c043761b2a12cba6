/*
 * Settles the loading view when a reward ad request returns. A loader hides it, while null shows a
 * decoded message that hides by itself. Either way, the result goes on to the wrapped callback.
 */
package com.syvetor.drama.play

import kotlin.jvm.internal.Lambda

import unnamed.AdLoader2
import unnamed.StringDecoder

internal class ApplyRadarReadyCallback(
    private val activity: DramaPlayActivity,
    private val radarRedReadyShowAdFunCallBack: (AdLoader2?) -> Unit
) : Lambda<Unit>(1), Function1<AdLoader2?, Unit>
{
    override fun invoke(adLoader: AdLoader2?) {
        if (adLoader == null) {
            activity.showLoadingAutoHide(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            // Null is still forwarded, so the wrapped callback must handle a missing loader.
            this.radarRedReadyShowAdFunCallBack.invoke(null)
        } else {
            activity.hideLoading()
            this.radarRedReadyShowAdFunCallBack.invoke(adLoader)
        }
    }
}
