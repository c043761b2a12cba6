package unnamed

import android.app.Application

/**
 * Starts the SDK that the main business service sets up with its app key. The first commit names neither the SDK
 * nor its key (the key is hidden), so starting records that the SDK was started, for the application, with that key.
 */
class SdkInitializer private constructor(val application: Application, val appKey: String) {
    var started: Boolean = false
        private set

    fun start() {
        started = true
    }

    class Builder(private val application: Application) {
        private var appKey: String = ""

        fun setAppKey(appKey: String): Builder {
            this.appKey = appKey
            return this
        }

        fun build(): SdkInitializer = SdkInitializer(application, appKey).also { instance = it }
    }

    companion object {
        lateinit var instance: SdkInitializer
    }
}
