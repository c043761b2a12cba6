/*
 * Shows a DramaOverallWebView as a full-screen window attached to an activity's window. show keeps
 * the activity, builds the view once and schedules tryAddWindow on the main thread. tryAddWindow
 * polls every 100 ms until the decor view has a window token, then fetches the window manager and
 * calls addWindowView. The other PopupManager callbacks do nothing here, and isShowing and
 * isEnabled always return false.
 */
package com.syvetor.drama.windows

import android.app.Activity
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.ViewGroup
import android.view.WindowManager
import com.syvetor.drama.web.DramaOverallWebView
import unnamed.PopupManager
import unnamed.StringDecoder

class FloatWindow1 : PopupManager {
    private var webView: DramaOverallWebView? = null
    private var windowManager: WindowManager? = null
    private var windowAdded: Boolean = false
    /**
     * Declared lazy, but init touches it, so it is created together with the instance.
     */
    private val windowParams by lazy {
        WindowManager.LayoutParams()
    }
    private var activity: Activity? = null
    private val handler by lazy {
        Handler(Looper.getMainLooper())
    }

    init {
        this.windowParams.type = 1003
        this.windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        this.windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.windowParams.format = -3
        this.windowParams.windowAnimations = android.R.style.Animation_Toast
        this.windowParams.flags = 42
    }

    override fun hide() {
    }

    override fun show(activity: Activity) {
        try {
            this.activity = activity
            if (this.webView == null) {
                this.webView = DramaOverallWebView(activity)
            }
            // Clearing pending posts first keeps a single polling chain, so repeated show calls
            // restart the 100 ms delay instead of stacking attempts.
            this.handler.removeCallbacksAndMessages(null)
            this.handler.postDelayed({ tryAddWindow() }, 100L)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause(context: Activity) {
    }

    override fun open(context: Activity, uuid: String) {
    }

    override fun onResult(code: Int, result: Int, error: String) {
    }

    override fun remove(uuid: String) {
    }

    override fun onResume(context: Activity) {
    }

    override fun release() {
    }

    override fun isShowing(context: Activity): Boolean {
        return false
    }

    override fun isEnabled(): Boolean {
        return false
    }

    // Waits until the activity's window has a token before adding the view
    private fun tryAddWindow() {
        var token : IBinder? = this.activity?.getWindow()?.getDecorView()?.windowToken
        if (token == null) {
            this.handler.removeCallbacksAndMessages(null)
            this.handler.postDelayed({ tryAddWindow() }, 100L)
        } else {
            // Once a token exists, the window manager is looked up and the token is copied into
            // the params before addWindowView uses them.
            val service = this.activity?.getSystemService(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            this.windowManager = service as WindowManager?
            this.windowParams.token = token
            this.addWindowView()
        }
    }

    private fun addWindowView() {
        try {
            if (!this.windowAdded) {
                // The flag is set before the manager check and addView, so at most one add is
                // attempted per instance, even if that attempt returns early or throws.
                this.windowAdded = true
                val manager = this.windowManager ?: return
                manager.addView(this.webView, this.windowParams)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
