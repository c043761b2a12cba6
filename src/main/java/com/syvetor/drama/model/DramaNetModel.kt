/*
 * Builds and sends this module's backend requests, each as one public method that returns nothing
 * and reports back only through Volley listeners. Every method makes a URL with
 * DeviceInfoCollector.buildKeyString from the channel id, a decoded path piece and either a
 * decoded name or getServiceName(). It then starts from the wrapped device-info JSON, adds its own
 * fields and wraps the result with wrapJsonPayload. Signed calls first put their parameters into a
 * separate JSON object, encrypt it in signPayload with the user's secret and one timestamp, and
 * send the ciphertext and that same timestamp next to the device info. The finished body goes
 * either straight to SecureRequest.send or through dispatchRequest, which picks a sender by
 * looking at the URL.
 */
package com.syvetor.drama.model

import android.text.TextUtils
import com.android.volley.Response
import com.syvetor.basis.componentprovider.ComponentManager
import org.json.JSONArray
import org.json.JSONObject
import unnamed.AesUtils
import unnamed.AppHelper
import unnamed.AppStateManager
import unnamed.BaseApi
import unnamed.DebugConfig
import unnamed.DeviceInfoCollector
import unnamed.NetworkClient
import unnamed.SecureRequest
import unnamed.StringDecoder
import unnamed.TicketRequest

class DramaNetModel : BaseApi(AppHelper.getApplication()) {

    /**
     * One shared instance is used for the process; the debug flag is read again on each call
     * rather than stored.
     */
    companion object {
        /**
         * The default lazy mode is synchronized, so concurrent first calls still build only one
         * DramaNetModel.
         */
        private val instanceLazy: Lazy<DramaNetModel> = lazy { DramaNetModel() }
        /**
         * On the JVM the property getter would be named getInstance() and clash with the function
         * below; renaming it to instanceValue avoids that clash.
         */
        @get:JvmName("instanceValue")
        val instance: DramaNetModel by instanceLazy
        /**
         * Both accessors return the same lazily built instance, for callers that expect either
         * form.
         */
        fun getInstance(): DramaNetModel = instance
        fun instance(): DramaNetModel = instance
    }

    override fun getModuleName(): String = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    /**
     * The response goes to success and failures go to error; the request is always sent through
     * SecureRequest, never through dispatchRequest.
     */
    fun fetchDramaInfo(
        success: Response.Listener<JSONObject>,
        error: Response.ErrorListener
    ) {
        // The debug flag is passed to the channel lookup, the URL builder and the payload wrapper,
        // so all three use the same mode for one call.
        val fullUrl = DeviceInfoCollector.buildKeyString(
            DeviceInfoCollector.getChannelId(DebugConfig.isDebug()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            DebugConfig.isDebug()
        )
        // A fresh device-info object is fetched on each call, so fields added below never carry
        // over to the next request.
        val deviceInfo = DeviceInfoCollector.getDeviceInfoWrapped(context)
        val body = DeviceInfoCollector.wrapJsonPayload(deviceInfo, DebugConfig.isDebug())
        SecureRequest.send(fullUrl, body, success, error)
    }

    /**
     * The body is built the same way as in fetchDramaInfo, but the sender is chosen by
     * dispatchRequest from the URL.
     */
    fun fetchUserInfo(
        success: Response.Listener<JSONObject>,
        error: Response.ErrorListener
    ) {
        val url = DeviceInfoCollector.buildKeyString(
            DeviceInfoCollector.getChannelId(DebugConfig.isDebug()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            DebugConfig.isDebug()
        )
        val deviceInfo = DeviceInfoCollector.getDeviceInfoWrapped(context)
        val body = DeviceInfoCollector.wrapJsonPayload(deviceInfo, DebugConfig.isDebug())
        dispatchRequest(url, body, success, error)
    }

    /**
     * 用用户密钥和时间戳加密内容；内容或密钥为空、加密失败时返回空串
     */
    private fun signPayload(payload: String, timestamp: Long): String {
        // An empty or null payload returns "" at once, and the user service is not read.
        if (TextUtils.isEmpty(payload)) {
            return ""
        }
        // The secret is read on each call, so a change of user or secret takes effect on the next
        // signed request.
        val userInfo = ComponentManager.registry.provider().userService().userInfo
        val secret = userInfo.secret
        var encryptedSign = ""
        // With no secret the sign stays "", and the request is still sent carrying an empty sign.
        if (!TextUtils.isEmpty(secret)) {
            // The timestamp, as a decimal string, is the third argument to encrypt; any exception
            // it throws is dropped and leaves the sign as "".
            try {
                encryptedSign = AesUtils.encrypt(payload, secret, timestamp.toString())
            } catch (e: Exception) {
            }
        }
        return encryptedSign
    }

    /**
     * Both listeners are passed as null, so the result of this report is never seen by the caller.
     */
    fun reportCode(code: Int) {
        val url = DeviceInfoCollector.buildKeyString(
            DeviceInfoCollector.getChannelId(DebugConfig.isDebug()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            DebugConfig.isDebug()
        )
        val deviceInfo = DeviceInfoCollector.getDeviceInfoWrapped(context)
        // The code is put straight into the device info with no signing.
        deviceInfo.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            code
        )
        val body = DeviceInfoCollector.wrapJsonPayload(deviceInfo, DebugConfig.isDebug())
        SecureRequest.send(url, body, null, null)
    }

    /**
     * Adds the fixed number 7 under a decoded key, then lets dispatchRequest choose the sender.
     */
    fun fetchConfig(
        success: Response.Listener<JSONObject>,
        error: Response.ErrorListener
    ) {
        val url = DeviceInfoCollector.buildKeyString(
            DeviceInfoCollector.getChannelId(DebugConfig.isDebug()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            DebugConfig.isDebug()
        )
        val deviceInfo = DeviceInfoCollector.getDeviceInfoWrapped(context)
        deviceInfo.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            7
        )
        val body = DeviceInfoCollector.wrapJsonPayload(deviceInfo, DebugConfig.isDebug())
        dispatchRequest(url, body, success, error)
    }

    fun postSignedData(
        success: Response.Listener<JSONObject>,
        error: Response.ErrorListener
    ) {
        // Signed calls use getServiceName() as the third URL part instead of a second decoded
        // string.
        val url = DeviceInfoCollector.buildKeyString(
            DeviceInfoCollector.getChannelId(DebugConfig.isDebug()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            getServiceName(),
            DebugConfig.isDebug()
        )
        // The content that gets signed is only a decoded key mapped to 2; it is encrypted and not
        // sent as plain fields.
        val signContent = JSONObject()
        signContent.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            2
        )
        val deviceInfo = DeviceInfoCollector.getDeviceInfoWrapped(context)
        // One time read is used both for encryption and for the timestamp field, so the two values
        // sent always match.
        val timestamp = System.currentTimeMillis()
        deviceInfo.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            signPayload(signContent.toString(), timestamp)
        )
        deviceInfo.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            timestamp
        )
        val body = DeviceInfoCollector.wrapJsonPayload(deviceInfo, DebugConfig.isDebug())
        dispatchRequest(url, body, success, error)
    }

    /**
     * The ticket's userId, ticketType and status are always signed; extra and count are added only
     * as a pair.
     */
    fun postRecord(
        ticket: TicketRequest,
        success: Response.Listener<JSONObject>,
        error: Response.ErrorListener
    ) {
        val url = DeviceInfoCollector.buildKeyString(
            DeviceInfoCollector.getChannelId(DebugConfig.isDebug()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            getServiceName(),
            DebugConfig.isDebug()
        )
        val bodyContent = JSONObject()
        bodyContent.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            ticket.userId
        )
        bodyContent.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            ticket.ticketType
        )
        bodyContent.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            ticket.status
        )
        // Both conditions must hold: an empty extra or a null count leaves out both fields.
        if (!TextUtils.isEmpty(ticket.extra) && ticket.count != null) {
            bodyContent.put(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                ticket.extra
            )
            // The null check above makes the !! safe here; count is converted with toInt() before
            // being stored.
            bodyContent.put(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                ticket.count!!.toInt()
            )
        }
        val deviceInfo = DeviceInfoCollector.getDeviceInfoWrapped(context)
        val timestamp = System.currentTimeMillis()
        deviceInfo.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            signPayload(bodyContent.toString(), timestamp)
        )
        deviceInfo.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            timestamp
        )
        val body = DeviceInfoCollector.wrapJsonPayload(deviceInfo, DebugConfig.isDebug())
        dispatchRequest(url, body, success, error)
    }

    /**
     * amount has a default but comes before parameters without one, so a caller who leaves it out
     * must pass success and error by name.
     */
    fun postAmount(
        amount: Double? = null,
        success: Response.Listener<JSONObject>,
        error: Response.ErrorListener
    ) {
        val url = DeviceInfoCollector.buildKeyString(
            DeviceInfoCollector.getChannelId(DebugConfig.isDebug()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            getServiceName(),
            DebugConfig.isDebug()
        )
        val bodyContent = JSONObject()
        bodyContent.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            1
        )
        // A null amount leaves only the fixed value 1 in the signed content, for example {key: 1}
        // instead of {key: 1, key2: 12.5}.
        amount?.let {
            bodyContent.put(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                it
            )
        }
        val deviceInfo = DeviceInfoCollector.getDeviceInfoWrapped(context)
        val timestamp = System.currentTimeMillis()
        deviceInfo.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            signPayload(bodyContent.toString(), timestamp)
        )
        deviceInfo.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            timestamp
        )
        val body = DeviceInfoCollector.wrapJsonPayload(deviceInfo, DebugConfig.isDebug())
        dispatchRequest(url, body, success, error)
    }

    fun postSwitch(
        enabled: Boolean,
        success: Response.Listener<JSONObject>,
        error: Response.ErrorListener
    ) {
        val url = DeviceInfoCollector.buildKeyString(
            DeviceInfoCollector.getChannelId(DebugConfig.isDebug()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            getServiceName(),
            DebugConfig.isDebug()
        )
        val deviceInfo = DeviceInfoCollector.getDeviceInfoWrapped(context)
        // A config string that is not a number, or any exception while reading it, gives 0.0; for
        // example "12.5" gives 12.5 and "abc" gives 0.0.
        val configValue = try {
            AppStateManager.getInstance().getConfigString().toDouble()
        } catch (e: Exception) {
            0.0
        }
        // Only positive values are sent: 0.0 from a failed parse and negatives such as -3 leave
        // the field out.
        if (configValue > 0) {
            deviceInfo.put(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                configValue
            )
        }
        // The boolean is sent as 1 for true and 0 for false.
        deviceInfo.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            if (enabled) 1 else 0
        )
        val body = DeviceInfoCollector.wrapJsonPayload(deviceInfo, DebugConfig.isDebug())
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        dispatchRequest(url, body, success, error)
    }

    /**
     * The timestamp argument is signed as part of the content, while the time sent next to the
     * sign is read separately below.
     */
    fun reportEvent(
        timestamp: Long,
        ticketType: Int,
        adType: Int,
        adName: String,
        adId: String,
        count: Int,
        success: Response.Listener<JSONObject>,
        error: Response.ErrorListener
    ) {
        val url = DeviceInfoCollector.buildKeyString(
            DeviceInfoCollector.getChannelId(DebugConfig.isDebug()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            getServiceName(),
            DebugConfig.isDebug()
        )
        val bodyContent = JSONObject()
        bodyContent.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            timestamp
        )
        bodyContent.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            ticketType
        )
        bodyContent.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            adType
        )
        bodyContent.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            adName
        )
        bodyContent.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            adId
        )
        bodyContent.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            count
        )
        val deviceInfo = DeviceInfoCollector.getDeviceInfoWrapped(context)
        // nowTime is the time given to signPayload and sent as its timestamp, which can differ
        // from the timestamp parameter.
        val nowTime = System.currentTimeMillis()
        deviceInfo.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            signPayload(bodyContent.toString(), nowTime)
        )
        deviceInfo.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            nowTime
        )
        val body = DeviceInfoCollector.wrapJsonPayload(deviceInfo, DebugConfig.isDebug())
        dispatchRequest(url, body, success, error)
    }

    /**
     * Sends its fields as plain device-info entries with no signing, and the URL uses two decoded
     * parts rather than getServiceName().
     */
    fun reportPlay(
        ticketType: Int,
        dramaId: Int,
        adType: Int,
        expireTime: String?,
        success: Response.Listener<JSONObject>,
        error: Response.ErrorListener
    ) {
        val url = DeviceInfoCollector.buildKeyString(
            DeviceInfoCollector.getChannelId(DebugConfig.isDebug()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            DebugConfig.isDebug()
        )
        val deviceInfo = DeviceInfoCollector.getDeviceInfoWrapped(context)
        deviceInfo.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            ticketType
        )
        deviceInfo.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            dramaId
        )
        deviceInfo.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            adType
        )
        // The current time is always added here, whether or not an expiry time is given.
        val tsKey = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        val timestamp = System.currentTimeMillis()
        deviceInfo.put(tsKey, timestamp)
        // TextUtils.isEmpty is true for both null and "", so either one leaves the expiry field
        // out.
        if (!TextUtils.isEmpty(expireTime)) {
            deviceInfo.put(
                StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                expireTime
            )
        }
        val body = DeviceInfoCollector.wrapJsonPayload(deviceInfo, DebugConfig.isDebug())
        dispatchRequest(url, body, success, error)
    }

    fun postTags(
        tags: List<String>,
        success: Response.Listener<JSONObject>,
        error: Response.ErrorListener
    ) {
        val url = DeviceInfoCollector.buildKeyString(
            DeviceInfoCollector.getChannelId(DebugConfig.isDebug()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            getServiceName(),
            DebugConfig.isDebug()
        )
        val deviceInfo = DeviceInfoCollector.getDeviceInfoWrapped(context)
        // The list is copied into a JSONArray; an empty list still sends an empty array.
        val tagArray = JSONArray(tags)
        deviceInfo.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            tagArray
        )
        val body = DeviceInfoCollector.wrapJsonPayload(deviceInfo, DebugConfig.isDebug())
        dispatchRequest(url, body, success, error)
    }

    /**
     * The array is put in as given, under a decoded key, and the request always goes through
     * SecureRequest.
     */
    fun postArray(
        userId: JSONArray,
        success: Response.Listener<JSONObject>,
        error: Response.ErrorListener
    ) {
        val url = DeviceInfoCollector.buildKeyString(
            DeviceInfoCollector.getChannelId(DebugConfig.isDebug()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            DebugConfig.isDebug()
        )
        val deviceInfo = DeviceInfoCollector.getDeviceInfoWrapped(context)
        deviceInfo.put(
            StringDecoder.decode(byteArrayOf(), byteArrayOf()),
            userId
        )
        val body = DeviceInfoCollector.wrapJsonPayload(deviceInfo, DebugConfig.isDebug())
        SecureRequest.send(url, body, success, error)
    }

    // ==================== 工具方法 ====================

    /** 根据路径选择请求方式 */
    private fun dispatchRequest(
        url: String,
        body: JSONObject,
        success: Response.Listener<JSONObject>,
        error: Response.ErrorListener
    ) {
        // The decoded marker is matched against the whole URL string, not only its path.
        val encEndpoint = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        // A URL that contains the marker goes to SecureRequest.send; any other URL goes to
        // NetworkClient.postJson, and the listeners are passed on unchanged in both cases.
        val usePlainRequest = url.contains(encEndpoint)
        if (usePlainRequest) {
            SecureRequest.send(url, body, success, error)
        } else {
            NetworkClient.postJson(url, body, success, error)
        }
    }
}
