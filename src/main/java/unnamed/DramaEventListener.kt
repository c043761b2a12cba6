package unnamed

/**
 * What a drama play page reports to the app: play, pause (onPlayProgress), resume, episode changes,
 * completion and the play position; and, before a locked episode, the lock check and the reward request.
 */
abstract class DramaEventListener {
    open fun onDPVideoPlay(map: Map<String, Any?>?) {}
    open fun onPlayProgress(map: Map<String, Any?>?) {}
    open fun onDPVideoResume(map: Map<String, Any?>?) {}
    open fun onDPVideoIndexChanged(index: Int, map: Map<String, Any?>?) {}
    open fun onDPVideoComplete(map: Map<String, Any?>?) {}
    open fun onDPVideoProgress(index: Int, time: Long) {}

    /** True keeps the episode at this index locked. */
    open fun onDPVideoInterceptCheck(info: DramaInfo?, index: Int, map: Map<String, Any?>?): Boolean = false

    /** A locked episode waits for its reward; the page plays it once the callback reports it. */
    open fun onRewardRequested(info: DramaInfo?, callback: RewardCallback?, map: Map<String, Any?>?) {}

    interface RewardCallback {
        fun onDramaRewardArrived()
    }
}
