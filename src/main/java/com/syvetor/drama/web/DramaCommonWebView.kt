package com.syvetor.drama.web

import android.app.Activity
import android.view.ViewGroup
import android.webkit.WebView

/** The one web page that the app keeps across its screens. */
class DramaCommonWebView private constructor() {

    companion object {
        private val instance = DramaCommonWebView()

        @JvmStatic
        fun getInstance(): DramaCommonWebView = instance
    }

    private var webView: WebView? = null

    /** Shows the page over the activity's content, moving it from the screen it was on. */
    fun show(activity: Activity) {
        val page = webView ?: WebView(activity.applicationContext).also { webView = it }
        (page.parent as? ViewGroup)?.removeView(page)
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        content.addView(page, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /** Reloads the page, so that it shows the user's new state. */
    fun refresh() {
        webView?.reload()
    }
}
