/*
 * Keeps one process-wide string, cached in memory and persisted in MMKV under storeId and
 * storeKey, and opens a route through ARouter. Reads go through getStoredValue, which loads from
 * MMKV only while the cache is empty. Writes go through saveValue. subscribe seeds the value from
 * the component provider's user id when nothing is stored, then hands the value to the callback.
 */
package unnamed

import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.basis.componentprovider.ComponentManager
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

class LaunchConfig2 private constructor() {
    companion object LaunchCompanion {
        /**
         * Reading the holder object here builds the single instance when the companion loads.
         */
        private val instance: LaunchConfig2 = InstanceHolder.getInstance()
        @JvmField
        val storeId = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val storeKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        @JvmStatic
        fun getInstance(): LaunchConfig2 {
            return instance
        }
    }

    /**
     * An empty value means nothing is loaded yet, so reads fall back to MMKV.
     */
    private var storedValue = ""
    val listeners = CopyOnWriteArrayList<(String) -> Unit>()
    val initialized = AtomicBoolean(false)
    var route = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    object InstanceHolder {
        private val lazyInstance = LaunchConfig2()
        fun getInstance(): LaunchConfig2 {
            return lazyInstance
        }
    }

    private fun fetchCurrentId(): String {
        return ComponentManager.getInstance().getProvider().getUserId() ?: ""
    }

    fun saveValue(value: String) {
        // Empty input is ignored, so this method never clears a stored value.
        if (value.isNotEmpty()) {
            storedValue = value
            MmkvManager.getInstance().getMmkv(storeId).encode(storeKey, value)
        }
    }

    fun subscribe(callback: (value: String) -> Unit) {
        // If the provider returns null, saveValue gets an empty string and stores nothing, so the
        // callback then receives an empty string.
        if (getStoredValue().isEmpty()) {
            this.saveValue(ComponentManager.getInstance().getProvider().getUserId() ?: "")
        }
        callback(getStoredValue())
    }

    fun getStoredValue(): String {
        if (storedValue.isEmpty()) {
            storedValue = MmkvManager.getInstance().getMmkv(storeId).decodeString(storeKey, "") ?: ""
        }
        return storedValue
    }

    fun removeListener(callback: (value: String) -> Unit) {
        listeners.remove(callback)
    }
    
    fun navigate() {
        // Nothing opens while route is empty; otherwise route goes in as the final string extra.
        if (route.isNotEmpty()) {
            ARouter.getInstance().build(StringDecoder.decode(byteArrayOf(), byteArrayOf())).withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true).withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true).withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), " ").withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), false).withBoolean(StringDecoder.decode(byteArrayOf(), byteArrayOf()), true).withString(StringDecoder.decode(byteArrayOf(), byteArrayOf()), route).navigation()
        }
    }
}
