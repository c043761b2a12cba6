/*
 * Relays ad SDK callbacks for one AdRequest to that request's listener, and keeps slot state in
 * step with them. Load success and load failure both release the TaskGate key for request.posId.
 * Shown and closed events switch the gate on or off through the owning AdSlotWrapper. Every
 * forward uses a safe call, so a request without a listener gets only the side effects.
 */
package unnamed

/**
 * 广告事件转发器
 * 将SDK内部事件转发到业务层监听器
 */
class AdEventForwarder(
    private val request: AdRequest,
    private val slot: AdSlotWrapper
) : AdEventListener {

    override fun onAdLoaded() {
        BuyStoreRow.decode(byteArrayOf(), byteArrayOf())
        // 日志文本，未输出
        val logText = BuyStoreRow.decode(byteArrayOf(), byteArrayOf()) + request.posId +
            BuyStoreRow.decode(byteArrayOf(), byteArrayOf())
        // The key is released here on success and again in onAdFailed on failure, so both ends of
        // a load free the posId.
        TaskGate.getInstance().releaseKeyAsync(request.posId)
        request.listener?.onAdLoaded()
    }

    override fun onAdShown() {
        BuyStoreRow.decode(byteArrayOf(), byteArrayOf())
        // 日志文本，未输出
        val logText = BuyStoreRow.decode(byteArrayOf(), byteArrayOf()) + request.posId +
            BuyStoreRow.decode(byteArrayOf(), byteArrayOf())
        // Reaches the wrapper's private state change through its companion. The gate is turned on
        // only when the slot reports a reward video.
        AdSlotWrapper.handleRewardShown(slot)
        request.listener?.onAdShown()
    }

    override fun onAdClicked() {
        request.listener?.onAdClicked()
    }

    override fun onAdClosed() {
        // The gate is turned off before the listener hears of the close. onRewardClosed does the
        // same step.
        AdSlotWrapper.handleRewardClosed(slot)
        request.listener?.onAdClosed()
    }

    override fun onAdFailed(message: String?) {
        BuyStoreRow.decode(byteArrayOf(), byteArrayOf())
        // 日志文本，未输出
        val logText = BuyStoreRow.decode(byteArrayOf(), byteArrayOf()) + request.posId +
            BuyStoreRow.decode(byteArrayOf(), byteArrayOf())
        TaskGate.getInstance().releaseKeyAsync(request.posId)
        request.listener?.onAdFailed(message)
    }

    override fun onSkippedVideo() {
        request.listener?.onSkippedVideo()
    }

    override fun onAdCompleted() {
        request.listener?.onAdCompleted()
    }

    override fun onAdError(error: AdError?) {
        BuyStoreRow.decode(byteArrayOf(), byteArrayOf())
        // 日志文本，未输出
        StringBuilder()
            .append(BuyStoreRow.decode(byteArrayOf(), byteArrayOf()))
            .append(request.posId)
            .append(BuyStoreRow.decode(byteArrayOf(), byteArrayOf()))
            .append(if (error == null) "" else BuyStoreRow.decode(byteArrayOf(), byteArrayOf()) + error)
            .toString()

        // The AdError is turned into a StatusMessage. A null error gives a null message. A null
        // error or null code leaves status at the value StatusMessage starts with.
        request.listener?.onAdError(StatusMessage().apply {
            message = error?.message
            status = error?.code ?: status
        })
    }

    override fun onAdDisplayed() {
        request.listener?.onAdDisplayed()
    }

    override fun onVideoReady() {
        request.listener?.onVideoReady()
    }

    /**
     * The extra payload is dropped. The listener is only told that a reward was earned.
     */
    override fun onRewardEarned(extra: AdExtra?) {
        request.listener?.onRewardEarned()
    }

    override fun onRewardClosed() {
        AdSlotWrapper.handleRewardClosed(slot)
    }

    /**
     * Warnings are swallowed and never reach the listener.
     */
    override fun onAdWarning(error: AdError?) {}
}
