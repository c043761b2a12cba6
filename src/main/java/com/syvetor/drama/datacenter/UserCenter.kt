/*
 * Loads the current user's profile, preferring a JSON copy in MmkvJsonStore and otherwise
 * requesting it from the account service reached through ComponentManager. Login checks a
 * permission, authorizes through that service, passes the auth info back to it, and on success
 * reloads the profile without the cache. InfoCallback carries network results: it writes each
 * non-null profile to the store, then forwards it. Login failures show a toast and pass null to
 * the callback.
 */
package com.syvetor.drama.datacenter

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.syvetor.basis.componentprovider.ComponentManager
import org.json.JSONObject
import unnamed.AlipayAuthInfo
import unnamed.AppHelper
import unnamed.MmkvJsonStore
import unnamed.ResultCallback
import unnamed.StringDecoder
import unnamed.ToastHelper
import unnamed.UserInfo
import unnamed.UserInfoCallback

class UserCenter {

    /**
     * @param useCache 是否优先读取本地缓存
     */
    fun loadUserInfo(
        useCache: Boolean,
        callback: ((UserInfo?) -> Unit)?
    ) {
        // Only when useCache is true and the store returns non-empty JSON does the callback get
        // the parsed cached profile, with no request made; an empty result falls through to the
        // service.
        if (useCache) {
            // The lookup is described by a JSONObject holding one decoded key/value pair.
            val json = MmkvJsonStore.get(
                JSONObject().apply {
                    put(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                }
            )
            if (!TextUtils.isEmpty(json)) {
                val userInfo = JSON.parseObject(json, UserInfo::class.java)
                callback?.invoke(userInfo)
                return
            }
        }
        // Wrapping the callback in InfoCallback means any profile returned here is also written
        // back to the store.
        ComponentManager.getInstance().getAccountService()
            .requestInfo(InfoCallback(callback), useCache)
    }


    fun login(callback: ((UserInfo?) -> Unit)?) {
        // Without the permission only a toast is shown; the callback is never invoked on this
        // path.
        if (!AppHelper.isPermissionAllowedFor(AppHelper.getApplication())) {
            ToastHelper.show(
                AppHelper.getApplication(),
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
            return
        }

        ComponentManager.getInstance().getAccountService()
            .authorize(AppHelper.getApplication(), object : ResultCallback {
                override fun onSuccess(authInfo: AlipayAuthInfo?) {
                    // A success carrying null auth info is handled like a failure: toast, then
                    // null.
                    if (authInfo == null) {
                        ToastHelper.show(
                            AppHelper.getApplication(),
                            StringDecoder.decode(byteArrayOf(), byteArrayOf())
                        )
                        callback?.invoke(null)
                    } else {
                        // Reloading with useCache false fetches the newly authorized profile from
                        // the service instead of returning an older cached entry.
                        ComponentManager.getInstance().getAccountService()
                            .handleAuthInfo(authInfo, { _ ->
                                loadUserInfo(false, callback)
                            }) { _ ->
                                ToastHelper.show(
                                    AppHelper.getApplication(),
                                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
                                )
                                callback?.invoke(null)
                            }
                    }
                }

                override fun onCancel() {
                    ToastHelper.show(
                        AppHelper.getApplication(),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                    callback?.invoke(null)
                }

                override fun onError(errorMessage: String?) {
                    ToastHelper.show(
                        AppHelper.getApplication(),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                    callback?.invoke(null)
                }
            })
    }

    class InfoCallback(val callback: ((UserInfo?) -> Unit)?) : UserInfoCallback {
        override fun onSuccess(t: UserInfo?) {
            // A null profile is dropped: nothing is stored and the callback is not called.
            t?.apply {
                // The stored record has two decoded keys; the profile is serialized by fastjson
                // and reparsed into an org.json object so it nests as an object, not as a string.
                val json = JSONObject().apply {
                    put(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    )
                    put(
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()),
                        JSONObject(JSON.toJSONString(t))
                    )
                }
                MmkvJsonStore.put(json)
                callback?.invoke(t)
            }
        }

        override fun onError(message: String?) {
            callback?.invoke(null)
        }
    }

    companion object {
        private val DATA_KEY = StringDecoder.decode(byteArrayOf(), byteArrayOf())
        /**
         * Shared instance, created on first access; Kotlin's default lazy is synchronized.
         */
        val dataCenter by lazy { UserCenter() }
        private const val LONG_MAX_VALUE: Long = 9223372036854775807L
        /**
         * Written as a subtraction because 9223372036854775808 does not fit in a Long literal.
         */
        private const val LONG_MIN_VALUE: Long = -9223372036854775807L - 1L
        /**
         * 10 × 60 × 1000 = 600000 ms, ten minutes.
         */
        private const val CACHE_TTL_MS: Long = 10L * 60L * 1000L
        private const val REQUEST_TIMEOUT_MS: Long = 30L * 1000L
        /**
         * Bit flags 1 and 2, combinable with or into 3.
         */
        const val MODE_TOKEN = 1 shl 0
        const val MODE_SESSION = 1 shl 1
    }
}
