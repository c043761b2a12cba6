/*
 * Wraps one ad position in a loader that reloads itself: the request is built once with the
 * application context and auto-loading, a failed load schedules load() again on the main looper
 * after DELAY_MS, and each successful load passes this object to callback. Callers read the loaded
 * data with getAdData() or display it with show(), which then calls showWithDefaultTimeout()
 * again, as load() does.
 */
package com.syvetor.drama.a

import android.app.Activity
import android.os.Handler
import android.os.Looper
import unnamed.AdInfo
import unnamed.AdListener
import unnamed.AdLoader2
import unnamed.AdRequest
import unnamed.AppHelper

/**
 * 剧场A高ECPM对象，同时只维持一个广告。
 */
class AHighEcpmDramaA constructor(posId: String, callback: (AHighEcpmDramaA) -> Unit) {
    private var listener: AdListener? = null
    var posId: String = posId
    private var loader: AdLoader2
    var callback: (AHighEcpmDramaA) -> Unit = callback
    /**
     * Created on first use, so the main-looper handler only comes into being when a failure needs
     * a retry.
     */
    private val checkEcpmHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    companion object {
        private const val DELAY_MS = 60000L
    }

    init {
        val request = AdRequest()
        request.context = AppHelper.getApplication()
        request.posId = posId
        request.autoLoad = true

        request.setListener(object : AdListener() {
            override fun onAdFailed(msg: String?) {
                super.onAdFailed(msg)
                // 加载失败后延迟重新加载
                checkEcpmHandler.postDelayed({ load() }, DELAY_MS)
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                // The callback field is read when the event arrives, so reassigning it redirects
                // later load notifications.
                this@AHighEcpmDramaA.callback.invoke(this@AHighEcpmDramaA)
            }
        })

        loader = AdLoader2(request)
    }

    fun load() {
        loader!!.showWithDefaultTimeout()
    }

    fun getAdData(): AdInfo? {
        return loader!!.getAdInfo()
    }

    fun show(activity: Activity) {
        loader!!.show(activity)
        loader!!.showWithDefaultTimeout()
    }


}
