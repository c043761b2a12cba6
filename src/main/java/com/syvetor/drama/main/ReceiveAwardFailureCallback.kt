/*
 * Reports a failed award receipt to the presenter's view with false and no user info, unless
 * quiet, in which case the failure is ignored.
 */
package com.syvetor.drama.main

import unnamed.StringDecoder

/**
 * receiveAward 失败时的回调
 */
class ReceiveAwardFailureCallback(
    private val quiet: Boolean,
    private val presenter: DramaMainPresenter
) : (String) -> Unit {

    override fun invoke(it: String) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        if(!quiet){
            presenter.view?.receiveAward(false, null)
        }
    }
}
