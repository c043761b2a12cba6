package com.syvetor.drama.web

import android.webkit.WebView

/** The one web page that the app keeps across its screens. */
class DramaCommonWebView private constructor() {

    companion object {
        private val instance = DramaCommonWebView()

        @JvmStatic
        fun getInstance(): DramaCommonWebView = instance
    }

    private var webView: WebView? = null

    /** Reloads the page, so that it shows the user's new state. */
    fun refresh() {
        webView?.reload()
    }
}
