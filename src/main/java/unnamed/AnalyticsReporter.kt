/*
 * Builds JSON event objects and passes each to AnalyticsTracker.trackEvent under a decoded event
 * name. Every event has three decoded keys holding a payload string, a numeric type and the result
 * of EventReporter.isStorageGranted(). The type codes are 1 for start, 2 for error, 3 for warning,
 * 4 for flag, 5 for code and 6 for state. Start, warning and error events are sent at most once
 * per process through atomic flags. Code, flag and state events are sent on every call.
 */
package unnamed

import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject

/**
 * 分析数据上报器 - 负责上报事件数据
 */
object AnalyticsReporter {
    /**
     * compareAndSet(false, true) lets exactly one caller through even under concurrent calls.
     * Nothing in this object resets these flags, so later calls of the same kind are no-ops.
     */
    private val startSent = AtomicBoolean(false)
    private val warningSent = AtomicBoolean(false)
    private val stateSent = AtomicBoolean(false)
    private val errorSent = AtomicBoolean(false)

    /**
     * 构建数据包
     */
    private fun buildEvent(data: String, type: Int): JSONObject {
        val event = JSONObject()
        // If any put throws, the stack trace is printed and the object is still returned and
        // tracked, holding only the keys set before the failure.
        try {
            event.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), data)
            event.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), type)
            event.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), EventReporter.isStorageGranted())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return event
    }


    fun reportError(reason: String) {
        if (errorSent.compareAndSet(false, true)) {
            // Only the first error reason is reported; later reasons are dropped, even if they
            // differ.
            val event = buildEvent(reason, 0x02)
            AnalyticsTracker.trackEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), event)
        }
    }

    fun reportWarning(reason: String) {
        if (warningSent.compareAndSet(false, true)) {
            val event = buildEvent(reason, 0x03)
            AnalyticsTracker.trackEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), event)
        }
    }

    fun reportStart() {
        if (startSent.compareAndSet(false, true)) {
            val event = buildEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), 0x01)
            AnalyticsTracker.trackEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), event)
        }
    }

    fun reportCode(code: Int) {
        // The payload is a decoded prefix followed by the decimal code, so code 404 yields that
        // prefix plus "404".
        val event = buildEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + code, 0x05)
        AnalyticsTracker.trackEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), event)
    }

    fun reportFlag(key: Int, value: Boolean) {
        // The payload joins the key, a decoded separator and one of two decoded strings chosen by
        // value.
        val event = buildEvent("$key" + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + (if (value) StringDecoder.decode(byteArrayOf(), byteArrayOf()) else StringDecoder.decode(byteArrayOf(), byteArrayOf())), 0x04)
        AnalyticsTracker.trackEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), event)
    }

    fun reportState(type: Int, flag1: Boolean, flag2: Boolean, flag3: Boolean) {
        // The payload is built from the type, a decoded separator and the three flags joined by
        // underscores. For example, type 3 with true, false, true gives "3", the separator and
        // "true_false_true".
        val event = buildEvent("${type}" + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + "${flag1}_${flag2}_${flag3}", 0x06)
        AnalyticsTracker.trackEvent(StringDecoder.decode(byteArrayOf(), byteArrayOf()), event)
    }
}
