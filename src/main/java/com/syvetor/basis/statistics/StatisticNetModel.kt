/*
 * Sends one report. reportLevel builds the request address from the channel id and two decoded
 * parts, then adds the level to the device info under a decoded key. It wraps that info as the
 * body and sends it through SecureRequest, whose listeners receive the answer. A single lazily
 * made instance is shared.
 */
package com.syvetor.basis.statistics

import com.android.volley.Response
import org.json.JSONObject
import unnamed.AppHelper
import unnamed.BaseApi
import unnamed.DebugConfig
import unnamed.DeviceInfoCollector
import unnamed.SecureRequest
import unnamed.StringDecoder

/** The statistics API: reports a level (a local error code) to the server. */
class StatisticNetModel : BaseApi(AppHelper.getApplication()) {

    companion object {
        private val instanceLazy: Lazy<StatisticNetModel> = lazy { StatisticNetModel() }
        fun getInstance(): StatisticNetModel = instanceLazy.value
    }

    override fun getModuleName(): String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    fun reportLevel(
        level: Int,
        success: Response.Listener<JSONObject>,
        error: Response.ErrorListener
    ) {
        // The debug flag is handed to every step, so channel, address and payload wrapping can
        // each take their debug form.
        val url = DeviceInfoCollector.buildKeyString(
            DeviceInfoCollector.getChannelId(DebugConfig.isDebug()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            DebugConfig.isDebug()
        )
        val deviceInfo = DeviceInfoCollector.getDeviceInfoWrapped(context)
        deviceInfo.put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), level)
        val body = DeviceInfoCollector.wrapJsonPayload(deviceInfo, DebugConfig.isDebug())
        SecureRequest.send(url, body, success, error)
    }
}
