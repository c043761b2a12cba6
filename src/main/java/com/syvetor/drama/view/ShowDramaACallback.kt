/*
 * Reacts to the ad events for a comparison load that ShowDramaAInvoker started. Every outcome
 * first resets the view's state. A load asks the load center to show the comparison for this same
 * request. A timeout, an error or a status message sends the user on to watch instead.
 */
package com.syvetor.drama.view

import com.syvetor.drama.a.ACompareLoadCenter
import unnamed.AdListener
import unnamed.StatusMessage
import unnamed.StringDecoder

/**
 * 展示剧A回调
 */
class ShowDramaACallback(
    private val view: NewUserTipView,
    private val request: ACompareLoadCenter.LoadRequest
) : AdListener() {
    override fun onLoaded() {
        super.onLoaded()
        view.triggerResetState()
        ACompareLoadCenter.instance.showCompare(request)
        // The request is removed only after showCompare has been called with it, so the center
        // still has it when showing is requested.
        ACompareLoadCenter.instance.removeRequest(request)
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
        super.onDismiss()
        // A dismissal neither resets state nor navigates; it only asks the view to check whether a
        // toast should appear.
        view.triggerCheckShowToast()
    }

    override fun onStatus(status: StatusMessage?) {
        super.onStatus(status)
        // 仅拼接，结果未使用
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + status?.message
        view.triggerResetState()
        view.goToWatch()
    }
}
