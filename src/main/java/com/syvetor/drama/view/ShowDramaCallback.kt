/*
 * Handles the ad events for a single AdLoader2. Each event first resets the view's state. A load
 * or a status message then shows the ad on the view's activity. A timeout or an error sends the
 * user on to watch instead.
 */
package com.syvetor.drama.view

import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.StatusMessage
import unnamed.StringDecoder

/**
 * 展示剧回调
 */
class ShowDramaCallback(
    private val view: NewUserTipView,
    private val adLoader: AdLoader2
) : AdListener() {
    override fun onLoaded() {
        super.onLoaded()
        view.triggerResetState()
        adLoader.show(view.getActivityOf())
    }

    override fun onTimeout() {
        super.onTimeout()
        view.triggerResetState()
        view.goToWatch()
    }

    override fun onError(message: String?) {
        super.onError(message)
        // 仅拼接，结果未使用
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + message
        view.triggerResetState()
        view.goToWatch()
    }

    override fun onDismiss() {
        // A dismissal does nothing beyond the base listener; unlike the comparison callback, it
        // does not trigger the toast check.
        super.onDismiss()
    }

    override fun onStatus(status: StatusMessage?) {
        super.onStatus(status)
        view.triggerResetState()
        // Unlike the comparison callback, a status message here still shows the ad rather than
        // falling back to watching.
        adLoader.show(view.getActivityOf())
    }
}
