/*
 * Picks high-ECPM ad caches from AHighEcpmPool and offers them one at a time as red packets
 * through callbacks. One shared instance checks the pool on a main-thread Handler every 60 seconds
 * and also whenever the pool reports a loaded ad. Each check drops queued entries whose adId has
 * left the pool, then offers the first unseen cache that beats the queue head and passes
 * ThresholdChecker. While an offer is pending or the center is paused, checks return early; the
 * completion lambda handed to onRedPacketFound clears the pending state. startWatchBigVideo loads
 * and shows a video ad through one shared loader.
 */
package com.syvetor.drama.play

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.syvetor.basis.componentprovider.syh.bean.ValidCache
import com.syvetor.drama.a.AHighEcpmDramaA
import com.syvetor.drama.a.AHighEcpmPool
import com.syvetor.drama.datacenter.DataCenter
import java.util.TreeSet
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdRequest
import unnamed.AppHelper
import unnamed.StringDecoder
import unnamed.ThresholdChecker

class RadarRedPacketsCenter {

    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        /**
         * Interval in milliseconds, so 60000 is one minute between scheduled scans.
         */
        private const val SCAN_INTERVAL = 60000L

        /**
         * Kotlin's default lazy is synchronized, so every caller gets the same instance.
         */
        private val INSTANCE by lazy {
            RadarRedPacketsCenter()
        }

        fun getInstance(): RadarRedPacketsCenter = INSTANCE
    }

    // Main-thread handler that drives the periodic scan
    private val scheduledScanning by lazy { Handler(Looper.getMainLooper()) }

    // Periodic scan task
    private val scheduledScanningRunnable by lazy {
        Runnable {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            checkScanRedPacked(false)
        }
    }

    /**
     * This one loader is shared by every startWatchBigVideo call.
     */
    private val adLoader = AdLoader2(AdRequest().apply {
        application = AppHelper.getApplication()
        posId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    })

    // Red packets waiting to be picked up, ordered by ValidCache's natural order
    private val redPacketQueue: TreeSet<ValidCache> = sortedSetOf()

    // Every cache that has already been offered as a red packet
    private val shownCaches: TreeSet<ValidCache> = sortedSetOf()

    /**
     * Blocks the body of checkScanRedPacked, but not its rescheduling, so the 60-second runnable
     * keeps firing while paused.
     */
    private var isPaused: Boolean = false

    // True while a found red packet is being handled by onRedPacketFound
    private var isRedPacketShowing: Boolean = false

    /**
     * Receives the immediate flag, the chosen cache and a completion lambda; scanning stays
     * blocked until that lambda runs.
     */
    var onRedPacketFound: ((Boolean, ValidCache, () -> Unit) -> Unit)? = null

    /**
     * Receives the live redPacketQueue set itself, and may be called several times in one check.
     */
    var onQueueChanged: ((Set<ValidCache>) -> Unit)? = null

    /**
     * Gets at most one cache per check: the first pool cache not yet in shownCaches, whether or
     * not it later passes the threshold.
     */
    var onNewCache: ((ValidCache) -> Unit)? = null

    // Re-checks whenever the pool reports a loaded ad; created on first start
    private var adLoadedListener: ((AHighEcpmDramaA) -> Unit)? = null

    fun startScanRedPacked() {
        // The lambda is created once so that stopScanRedPacked can remove the same instance that
        // was added.
        if (adLoadedListener == null) {
            adLoadedListener = { checkScanRedPacked(false) }
        }
        val listener = adLoadedListener
        if (listener != null) {
            AHighEcpmPool.getInstance().addListener(listener)
        }
        // Clears a pending flag left from an earlier run, which would otherwise make the first
        // check return early.
        this.isRedPacketShowing = false
        scanAndScheduleNext()
        // Ads that finish loading after this call reach the listener registered above and trigger
        // a check.
        AHighEcpmPool.getInstance().loadAll()
    }

    fun stopScanRedPacked() {
        val listener = adLoadedListener
        if (listener != null) {
            AHighEcpmPool.getInstance().removeListener(listener)
        }
        // Passing null cancels every pending post on this handler, including the runnable and
        // resume's delayed check.
        scheduledScanning.removeCallbacksAndMessages(null)
        this.isPaused = false
        this.isRedPacketShowing = false
    }

    fun resume() {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        this.isPaused = false
        // The delayed check re-arms the 60-second runnable when it runs.
        scheduledScanning.postDelayed({ checkScanRedPacked(false) }, 10000L)
    }

    fun pause() {
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        this.isPaused = true
    }

    /**
     * Scans now and schedules the next scan after [SCAN_INTERVAL].
     */
    private fun scanAndScheduleNext() {
        checkScanRedPacked(false)
        // Removing before posting leaves a single pending copy of the runnable.
        scheduledScanning.removeCallbacks(scheduledScanningRunnable)
        scheduledScanning.postDelayed(scheduledScanningRunnable, SCAN_INTERVAL)
    }

    /**
     * Takes the first queued red packet, dropping queued entries whose cache is gone.
     * @return true if a red packet was taken or a cache passes the ECPM threshold
     */
    fun pollRedPacket(): Boolean {
        // Queued entries are pruned only when the pool is non-empty; with an empty pool the queue
        // is left as it is.
        val latestCaches = AHighEcpmPool.getInstance().validCaches
        if (latestCaches.isNotEmpty()) {
            val toRemove = sortedSetOf<ValidCache>()
            for (cache in redPacketQueue) {
                // Entries are matched by adId rather than by ValidCache ordering, so an entry
                // stays only if some pool cache has the same adId.
                var removed = true
                for (item in latestCaches) {
                    if (item.adId == cache.adId) {
                        removed = false
                    }
                }
                if (removed) {
                    toRemove.add(cache)
                }
            }
            redPacketQueue.removeAll(toRemove)
        }
        if (redPacketQueue.isNotEmpty()) {
            // Removes the lowest entry in ValidCache's natural order.
            redPacketQueue.pollFirst()
            return true
        }
        // Fallback: with an empty queue, returns true if any pool cache passes the threshold,
        // without queuing or marking it. For example, with two caches where only the second
        // passes, the result is true.
        if (latestCaches.isNotEmpty()) {
            for (cache in latestCaches) {
                val config = DataCenter.getInstance().getDramaIndexByCache()
                if (config != null && ThresholdChecker.isOverThreshold(config.highEcpmJudgeList, config.highEcpmComparePre, cache.ecpm.toString())) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Syncs the queue with the pool's valid caches and offers the first new cache
     * whose ECPM beats the queue head and passes the threshold.
     */
    fun checkScanRedPacked(immediate: Boolean = false) {
        // Rescheduling comes before the paused and showing checks, so the periodic loop survives
        // early returns.
        scheduledScanning.removeCallbacks(scheduledScanningRunnable)
        scheduledScanning.postDelayed(scheduledScanningRunnable, SCAN_INTERVAL)

        if (isPaused) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return
        }

        if (isRedPacketShowing) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            return
        }

        val latestCaches = AHighEcpmPool.getInstance().validCaches
        if (latestCaches.isNotEmpty()) {
            for (cache in latestCaches) {
                val key = cache.adId
                if (isShown(key)) {
                    continue
                }
                onNewCache?.invoke(cache)
                break
            }

            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + latestCaches

            // Drop queued entries whose cache is no longer valid
            val toRemove = sortedSetOf<ValidCache>()
            for (cache in redPacketQueue) {
                var removed = true
                for (item in latestCaches) {
                    if (item.adId == cache.adId) {
                        removed = false
                        break
                    }
                }
                if (removed) {
                    toRemove.add(cache)
                }
            }
            redPacketQueue.removeAll(toRemove)
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + redPacketQueue

            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            for (item in latestCaches) {
                val key = item.adId
                // A candidate must be neither queued nor already offered.
                if (!isInQueue(key) && !isShown(key)) {
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()) + item.ecpm
                    // This break ends the whole scan. For example, with a head ECPM of 50 and a
                    // candidate of 40, later pool caches are not examined even if they are higher.
                    if (redPacketQueue.isNotEmpty() && redPacketQueue.first().ecpm >= item.ecpm) {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        break
                    }

                    val config = DataCenter.getInstance().getDramaIndexByCache()
                    if (config != null && ThresholdChecker.isOverThreshold(config.highEcpmJudgeList, config.highEcpmComparePre, item.ecpm.toString())) {
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + item.ecpm

                        // Adding to shownCaches as well means this cache is never offered again,
                        // even after it leaves the queue.
                        redPacketQueue.add(item)
                        shownCaches.add(item)

                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + redPacketQueue

                        onQueueChanged?.invoke(redPacketQueue)

                        // Set before the callback, so checks triggered during handling (such as
                        // from onAdLoaded) return early.
                        isRedPacketShowing = true

                        // Once handled, resume scanning after a short delay
                        onRedPacketFound?.invoke(immediate, item) {
                            // After handling, the next scan comes in 10 seconds rather than the
                            // usual 60.
                            isRedPacketShowing = false
                            scheduledScanning.removeCallbacks(scheduledScanningRunnable)
                            scheduledScanning.postDelayed(scheduledScanningRunnable, 10000L)
                        }
                        // Returning skips the final onQueueChanged, which was already called
                        // above.
                        return
                    }
                } else {
                    onQueueChanged?.invoke(redPacketQueue)
                }
            }
        } else {
            // An empty pool empties the queue, but shownCaches keeps its entries.
            redPacketQueue.clear()
        }
        onQueueChanged?.invoke(redPacketQueue)
    }

    /**
     * A linear scan by adId is needed because the TreeSet orders by ValidCache's natural order,
     * not by adId.
     */
    private fun isInQueue(key: String): Boolean {
        val iterator = redPacketQueue.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().adId == key) {
                return true
            }
        }
        return false
    }

    private fun isShown(key: String): Boolean {
        val iterator = shownCaches.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().adId == key) {
                return true
            }
        }
        return false
    }

    /**
     * Shows the big video ad and reports the watched episode when it closes.
     *
     * @param onAdClosedCallback receives null if the ad fails
     */
    fun startWatchBigVideo(
        context: Activity,
        bean: ValidCache,
        taskType: Int,
        serialNo: Int,
        onAdClosedCallback: (String?) -> Unit
    ) {
        // setListener replaces the previous listener, so with overlapping calls only the latest
        // caller's callbacks receive events.
        adLoader.setListener(object : AdListener() {
            override fun onAdClosed() {
                super.onAdClosed()
                // A serialNo of 0 is sent as 1; other values pass unchanged, so 3 stays 3.
                DataCenter.getInstance().requestTimeString(taskType, if (serialNo == 0) 1 else serialNo, 1) {
                    onAdClosedCallback(it)
                }
            }

            override fun onAdLoaded() {
                super.onAdLoaded()

                adLoader.showWithTip(context, StringDecoder.decode(byteArrayOf(), byteArrayOf()))

                // While a red packet is still marked showing, this check only reschedules.
                checkScanRedPacked(false)
            }

            override fun onAdFailed(msg: String?) {
                super.onAdFailed(msg)
                // null tells the caller that the ad failed, as opposed to a string from
                // requestTimeString.
                onAdClosedCallback(null)
            }
        })
        adLoader.showWithDefaultTimeout()
    }
}
