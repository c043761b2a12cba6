/*
 * Hosts a web page inside a frame layout and filters touches by regions that the page reports. On
 * construction it inflates the layout, attaches a listener through which the page reports touch
 * areas and back-press state, and loads the URL. On each ACTION_DOWN, dispatchTouchEvent calls
 * updateTouchAllowed to decide whether the gesture reaches the page, using the list that the
 * page's callback last stored.
 */
package com.syvetor.drama.web

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView
import android.widget.FrameLayout
import com.syvetor.drama.R
import com.syvetor.drama.constant.DramaRouterPath
import com.syvetor.drama.debug.DramaDebug
import com.syvetor.web.view.QuanWebView
import unnamed.DebugConfig
import unnamed.DisplayScale
import unnamed.ResultCallback3
import unnamed.StringDecoder
import unnamed.TouchAreaListener

class DramaOverallWebView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Stays null until the page first reports areas. While it is null, updateTouchAllowed leaves
     * touchAllowed unchanged, so with its initial false value every touch is dropped.
     */
    private var disableTouchAreas: List<DisableTouchAreaBean>? = null
    private var quanWebView: QuanWebView? = null
    private var touchAllowed = false
    /**
     * Set by the page through enableOnBackPressed; this class only stores it for callers to read.
     */
    var backPressEnabled = false

    companion object {
        private val logTag = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    init {
        inflate(context, R.layout.gz_drama_overall_web, this)
        val view = findViewById<QuanWebView>(R.id.quan_web_view)
        view.enablePullToRefresh(false)
        view.setWebCallbacks(null, object : TouchAreaListener {
            override fun onDisableTouchAreas(areas: List<DisableTouchAreaBean>) {
                this@DramaOverallWebView.disableTouchAreas = areas
            }

            override fun enableOnBackPressed(enable: Boolean) {
                backPressEnabled = enable
            }
        })
        view.setLoadingEnabled(false)
        view.setErrorPageEnabled(false)

        this.loadUrl(view)
        quanWebView = view
    }

    private fun loadUrl(webView: QuanWebView?){
        // In debug builds a non-empty URL from DramaDebug replaces the router URL; an empty one
        // falls through to the router URL.
        if (DebugConfig.isDebug()) {
            val url = DramaDebug.getFloatWindowUrl()
            if (url.isNotEmpty()) {
                webView?.loadUrl(url, true)
                return
            }
        }
        webView?.loadUrl(DramaRouterPath.instance.getOverallWebUrl(), true)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val x = ev.rawX
        val y = ev.rawY
        // The decision is made only when a gesture starts, and later events reuse it, so a gesture
        // that begins outside every area stays blocked even if it moves into one.
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            this.updateTouchAllowed(x, y)
        }
        return if (touchAllowed) {
            super.dispatchTouchEvent(ev)
        } else {
            false
        }
    }

    // Touches are passed on only when they start inside one of the areas reported by the page
    private fun updateTouchAllowed(x: Float, y: Float) {
        val areas = this.disableTouchAreas ?: return
        touchAllowed = false
        for (area in areas) {
            val left = DisplayScale.dpToPxInt(area.x)
            // Each area is an origin plus a width and height converted to pixels, compared with
            // raw screen coordinates. Bounds are strict, so if left is 20 and right is 220, x = 20
            // is rejected and x = 21 is accepted.
            val right = DisplayScale.dpToPxInt(area.w) + left
            val top = DisplayScale.dpToPxInt(area.y)
            val bottom = DisplayScale.dpToPxInt(area.h) + top
            val debug = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + left + "-" + right + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + top + "-" + bottom
            if (x > left && x < right) {
                if (y > top && y < bottom) {
                    val debug2 = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + left + "-" + right + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + top + "-" + bottom
                    touchAllowed = true
                    break
                }
            }
        }
    }

    fun setWebViewCallback(callback: ResultCallback3<Boolean>){
        quanWebView?.setResultCallback(callback)
    }

    val webView: WebView?
        get() = quanWebView?.getWebView()

    fun reloadWebView() {
            // Reloads only when the inner view reports that it needs to, and goes through loadUrl
            // so the debug URL override still applies.
            if (quanWebView != null && quanWebView!!.needsReload()) {
                loadUrl(quanWebView)
            }
    }

}
