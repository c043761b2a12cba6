/*
 * Request callback for an unlock ad that hands the loaded AdLoader2 to onResult, or passes null on
 * error.
 */
package com.syvetor.drama.play

import unnamed.AdLoader2
import unnamed.BackgroundExecutor
import unnamed.RequestCallback

class UnlockCallback(
    private val onResult: (AdLoader2?) -> Unit,
    private val presenter: DramaPlayPresenter,
    private val adLoader: AdLoader2,
) : RequestCallback() {

    override fun onAdLoaded() {
        super.onAdLoaded()
        onResult(adLoader)
    }

    override fun onError(message: String?) {
        super.onError(message)
        onResult(null)
        // After null is reported, the reload is queued on BackgroundExecutor and not run inside
        // this callback.
        BackgroundExecutor.post {
            presenter.reloadUnlockAdIfChanged()
        }
    }
}
