package com.syvetor.drama.play

import unnamed.AdLoader
import unnamed.BackgroundExecutor
import unnamed.RequestCallback

class UnlockCallback(
    private val onResult: (AdLoader?) -> Unit,
    private val presenter: DramaPlayPresenter,
    private val adLoader: AdLoader,
) : RequestCallback() {

    override fun onAdLoaded() {
        super.onAdLoaded()
        onResult(adLoader)
    }

    override fun onError(message: String?) {
        super.onError(message)
        onResult(null)
        BackgroundExecutor.post {
            presenter.reloadUnlockAdIfChanged()
        }
    }
}
