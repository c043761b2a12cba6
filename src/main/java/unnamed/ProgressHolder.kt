/*
 * Keeps one process-wide number from an ad load and passes it to an observer. start builds an
 * AdRequest for the given context and placement ID and loads through AdLoader2 with
 * showWithTimeout(20000). On success it records the ad's ecpm through setProgress. When
 * DebugConfig.isDebug() is true and DramaDebug.getEcpm() is non-empty, it records that value
 * instead. On failure it records 0.0. observeProgress either delivers the stored value at once or
 * keeps the callback for the next setProgress, and all of this runs under one lock.
 */
package unnamed

import android.content.Context
import com.syvetor.drama.debug.DramaDebug
import java.util.concurrent.atomic.AtomicBoolean

class ProgressHolder private constructor() {
    private var player: AdLoader2? = null
    /**
     * Only one listener is kept. A second observeProgress call before any result replaces the
     * first. The listener is never cleared, so every later setProgress calls it again.
     */
    private var listener: ((Double) -> Unit)? = null
    private var progress: Double = 0.0
    /**
     * This flag is never reset. Once any result arrives, each later observer gets the latest value
     * immediately.
     */
    private var hasProgress = AtomicBoolean(false)
    private val lock = Any()

    fun setProgress(value: Double) {
        synchronized(lock) {
            progress = value
            hasProgress.set(true)
            // The listener runs inside the lock, on the thread that called setProgress.
            listener?.invoke(progress)
        }
    }
    fun start(context: Context,posId:String) {
        val req = AdRequest()
        req.context = context
        req.placementId = posId
        // Calling start again replaces player with a new loader.
        player = AdLoader2(req)
        player!!.setListener(object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                var adInfo : AdInfo?  = null
                if (DebugConfig.isDebug()) {
                    var ecpmString: String = DramaDebug.getEcpm()
                    if (ecpmString.isNotEmpty()) {
                        var ecpm = ecpmString.toDouble()
                        setProgress(ecpm)
                        // debug log tag and message, built but not printed
                        StringObfuscator.decode(byteArrayOf(), byteArrayOf())
                        val message = StringObfuscator.decode(byteArrayOf(), byteArrayOf()) + ecpm

                        // Returning here skips the real ad's ecpm, so only the debug value is
                        // recorded.
                        return
                    }

                }
                adInfo = player?.adInfo
                // A null adInfo is recorded as 0.0, the same value a failure records.
                setProgress(adInfo?.ecpm ?: 0.0)
                // debug log tag and message, built but not printed
                StringObfuscator.decode(byteArrayOf(), byteArrayOf())
                val message = StringObfuscator.decode(byteArrayOf(), byteArrayOf()) + progress
            }

            override fun onAdFailed(error: String?) {
                super.onAdFailed(error)
                // debug log tag and message, built but not printed
                StringObfuscator.decode(byteArrayOf(), byteArrayOf())
                val message = StringObfuscator.decode(byteArrayOf(), byteArrayOf()) + error
                setProgress(0.0)

            }
        })
        player!!.showWithTimeout(20000)
    }
    fun observeProgress(l: (Double) -> Unit) {
        synchronized(lock) {
            // Example: after setProgress(1.5), observeProgress(l) calls l(1.5) at once and does
            // not store l.
            if (hasProgress.get()) {
                l(progress)
            } else {
                listener = l
            }
        }

    }

    /**
     * The private constructor leaves InstanceHolder as the only creator, so every caller of
     * ProgressHolder.instance shares the same progress and listener.
     */
    object InstanceHolder {
        val instance = ProgressHolder()
    }

    companion object {
        val instance = ProgressHolder.InstanceHolder.instance
    }
}
