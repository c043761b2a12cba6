/*
 * Keeps one DramaOverallWebView floating over whichever activity is current, moving it from one
 * activity's content view to the next and passing events into it. show checks the user-mode data,
 * then on a posted task creates or reloads the view, schedules attachment and registers the
 * lifecycle callbacks once; hide tears all of that down. While the switching flag is set,
 * page-change work is queued in pendingActions and run when attachWebView finishes. Activity
 * results, resumes, scheme changes, reloads and back presses are sent to the inner web view
 * through loadUrl or evaluateJs.
 */
package com.syvetor.drama.windows

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.JsonUtils
import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.drama.datacenter.DataCenter
import com.syvetor.drama.play.DramaPlayActivity
import com.syvetor.drama.web.DramaOverallWebView
import com.syvetor.web.view.BaseWebView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import unnamed.AppHelper
import unnamed.BackgroundExecutor2
import unnamed.PlayEvent
import unnamed.PopupActivityCallbacks
import unnamed.PopupManager
import unnamed.ResultCallback3
import unnamed.StringDecoder
import unnamed.ViewHelper
import unnamed.WebViewHelper
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

class FloatWindow2 : PopupManager {
    /**
     * Holds the localClassName of the activity the view was last attached to; while it is empty,
     * onPageChange queues its work instead of running it.
     */
    private var currentPageName = ""

    /**
     * Set when scheduleAttach starts a move and cleared when attachWebView ends or the view is
     * already in place; compareAndSet drops a second request that arrives while one is pending.
     */
    private val switching = AtomicBoolean(false)
    /**
     * A copy-on-write list, so runPendingActions iterates a snapshot even if onPageChange adds to
     * the list on another thread.
     */
    private val pendingActions = CopyOnWriteArrayList<() -> Unit>()
    /**
     * Keeps the lifecycle callbacks from being registered twice; hide resets it when it
     * unregisters them.
     */
    private var callbacksRegistered = false
    /**
     * Bound to the main looper so the delayed attach touches views on the UI thread.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private var webView: DramaOverallWebView? = null

    /**
     * Lazy single instance, so the object unregistered in hide is the same one registered in show.
     */
    private val activityLifecycle: PopupActivityCallbacks by lazy {
        PopupActivityCallbacks(this)
    }
    override fun show(activity: Activity) {
        // Does nothing unless the user-mode data contains the lottery flag.
        DataCenter.instance.userMode { data: String? ->
            if (DataCenter.instance.containsLotteryFlag(data)) {
                ComponentManager.instance.mainService.postTask {
                    // The activity may be destroyed between posting the task and running it.
                    if (activity.isDestroyed) return@postTask
                    // The first call builds the view with this activity; later calls reuse it and
                    // only reload.
                    if (webView == null) {
                        webView = DramaOverallWebView(activity)
                    } else {
                        webView?.reloadWebView()
                    }
                    scheduleAttach(activity)
                    if (!callbacksRegistered) {
                        callbacksRegistered = true
                        AppHelper.getApplication()?.registerActivityLifecycleCallbacks(activityLifecycle)
                    }
                }
            }
        }
    }
    /**
     * Detaches the view, destroys the inner web view and drops the reference, so later callbacks
     * return early; postDelayEnabled goes back to true so the next first page script waits again.
     */
    override fun hide() {
        webView?.let { ViewHelper.removeFromParent(it) }
        webView?.webView?.destroy()
        webView = null
        currentPageName = ""
        postDelayEnabled = true
        callbacksRegistered = false
        AppHelper.getApplication()?.unregisterActivityLifecycleCallbacks(activityLifecycle)
    }

    override fun onResult(resultCode: Int, winAmount: Int, data: String) {
        // Returns silently when there is no inner web view; otherwise the three values go into a
        // JSON object that is wrapped between two decoded strings and loaded.
        val webView = webView?.webView ?: return
        try {
            val jsonObject = JSONObject()
            jsonObject[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = winAmount
            jsonObject[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = data
            jsonObject[StringDecoder.decode(byteArrayOf(), byteArrayOf())] = resultCode
            val callStr = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + jsonObject +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf())
            webView.loadUrl(callStr)
            SensorsDataAutoTrackHelper.loadUrl2(webView, callStr)
            log(StringDecoder.decode(byteArrayOf(), byteArrayOf()) + jsonObject +
                    StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // Only the activity the view currently sits on triggers the call.
        if (isCurrentPage(activity)){
            webView?.webView?.let {
                try {
                    val callStr = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                    it.loadUrl(callStr)
                    SensorsDataAutoTrackHelper.loadUrl2(it, callStr)
                    logJson(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onSchemeChanged(scheme: String) {
        // A PlayEvent is posted only when the current page name contains DramaPlayActivity's
        // qualified name: 0 for the first decoded scheme, 1 for the second; any other scheme is
        // ignored.
        if (scheme == StringDecoder.decode(byteArrayOf(), byteArrayOf())){
            DramaPlayActivity::class.qualifiedName?.let { className->
                if (currentPageName.contains(className)){
                    EventBus.getDefault().post(PlayEvent(0))
                }
            }
        }else if (scheme == StringDecoder.decode(byteArrayOf(), byteArrayOf())){
            DramaPlayActivity::class.qualifiedName?.let { className->
                if (currentPageName.contains(className)){
                    EventBus.getDefault().post(PlayEvent(1))
                }
            }
        }
    }

    override fun reloadPage() {
        webView?.webView?.let {
            try {
                val url = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                it.loadUrl(url)
                SensorsDataAutoTrackHelper.loadUrl2(it, url)
                logJson(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns false when there is no view, back press is disabled, there is no inner web view or
     * evaluateJs throws; returns true once the script is sent. Each attach sets backPressEnabled
     * to false.
     */
    override fun handleBack(): Boolean {
        webView?.let { webView ->
            if (!webView.backPressEnabled) return false
            webView.webView?.let {
                try {
                    WebViewHelper.evaluateJs(it as BaseWebView, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
                    return true
                }catch (e:Exception){
                    return false
                }
            }
        }
        return false
    }

    /**
     * True until the first page script after show has run, so only that first script waits 200 ms.
     */
    private var postDelayEnabled = true
    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }

    /**
     * If the view already sits in this activity's content, clears the flag and stops. Otherwise
     * detaches and pauses it, drops every pending handler post, and attaches after 10 ms. A call
     * made while switching is already true is ignored.
     */
    private fun scheduleAttach(activity: Activity) {
        val task = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + activity
        if (switching.compareAndSet(false, true)) {
            webView?.let { lWebView ->

                val lContent = activity.findViewById<View>(android.R.id.content)
                if (lContent is ViewGroup && lWebView.parent == lContent) {
                    switching.set(false)
                    return
                }

                ViewHelper.removeFromParent(webView)
                lWebView.webView?.onPause()
            }
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                attachWebView(activity, this)
            }, 10)
        }
    }

    /**
     * Adds the view to the content, resumes it and fades it in from alpha 0 to 1, then records the
     * page name. onPageChange is called while switching is still true, so it queues its work;
     * clearing the flag and then running the queue makes that work run at once.
     */
    private fun attachWebView(activity: Activity, window: FloatWindow2) {
        val content = activity.findViewById<View>(android.R.id.content)
        if (content is ViewGroup) {
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            webView?.let {
                it.backPressEnabled = false
                webView?.let { it1 -> content.addView(it1) }
                webView?.webView?.onResume()
            }
            webView?.animate()?.cancel()
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            webView?.alpha = 0f
            webView?.animate()?.cancel()
            StringDecoder.decode(byteArrayOf(), byteArrayOf())
            webView?.animate()?.alpha(1f)?.start()
        }
        currentPageName = activity.localClassName
        // Differs only when the attached activity is not the one most recently reported by
        // onActivityCreated.
        if (activity::class.qualifiedName != lastActivityClassName){
            onPageChange(activity, activity::class.java.simpleName)
        }
        activityNames.add(activity.localClassName)
        switching.set(false)
        runPendingActions()
    }

    private fun logJson(action: String, data: JSONObject = JSONObject()) {
        val json = action + StringDecoder.decode(byteArrayOf(), byteArrayOf()) +
                JsonUtils.formatJson(data.toJSONString())
    }

    /**
     * Updated by onActivityCreated and read only by attachWebView.
     */
    private var lastActivityClassName: String? = null;
    override fun onActivityCreated(activity: Activity) {
        lastActivityClassName = activity::class.qualifiedName
    }


    /**
     * Runs the queued actions in insertion order, then empties the queue.
     */
    private fun runPendingActions() {
        if (pendingActions.isNotEmpty()) {
            pendingActions.forEach { it.invoke() }
            pendingActions.clear()
        }
    }

    private fun isCurrentPage(activity: Activity): Boolean {
        // Compares localClassName, so two instances of the same activity class count as the same
        // page.
        return currentPageName == activity.localClassName
    }

    /**
     * Works only for the current page: it installs a callback on the view, and when that callback
     * reports true the page script runs. The first time after show it runs after 200 ms on
     * BackgroundExecutor2; after that, until hide, it runs at once.
     */
    private fun loadPageScript(
        activity: Activity,
        pageName: String,
    ) {
        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + pageName +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + currentPageName +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + webView +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + webView?.webView

        if (isCurrentPage(activity)) {
            webView?.setWebViewCallback(object : ResultCallback3<Boolean> {
                override fun onResult(data: Boolean?) {
                    data?.let {
                        if (it) {
                            if (postDelayEnabled) {
                                BackgroundExecutor2.postDelayed({
                                    evaluateScript(pageName)
                                    postDelayEnabled = false
                                }, 200)
                            } else {
                                evaluateScript(pageName)
                            }
                        }
                    }
                }
            })
        }
    }

    override fun onPageChange(activity: Activity, pageName: String) {
        val message = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + pageName +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + switching.get() +
                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + currentPageName
        // Runs now only when a page is attached and no move is underway; otherwise the work waits
        // for runPendingActions.
        if (currentPageName.isNotEmpty() && !switching.get()) {
            loadPageScript(activity, pageName)
        } else {
            pendingActions.add {
                loadPageScript(activity,pageName)
            }
        }
    }

    /**
     * True once attachWebView has run for an activity with this localClassName; hide does not
     * clear the set.
     */
    override fun isActivityShown(activity: Activity): Boolean {
        return activityNames.contains(activity.localClassName)
    }

    private val activityNames = mutableSetOf<String>()
    /**
     * Puts pageName into a JSON object, places it between a decoded prefix and ")" and loads the
     * result; a JSONException is only printed.
     */
    private fun evaluateScript(pageName: String) {
        webView?.let {
            it.webView?.let { webView ->
                try {
                    JSONObject().apply {
                        put(StringDecoder.decode(byteArrayOf(), byteArrayOf()), pageName)
                    }.also {
                        val url = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + it + ")"
                        webView.loadUrl(url)
                        SensorsDataAutoTrackHelper.loadUrl2(webView, url)
                        logJson(StringDecoder.decode(byteArrayOf(), byteArrayOf()), it)
                    }
                }catch (e:JSONException){
                    e.printStackTrace()
                }
            }
        }
    }

    // Logging hook without output.
    private fun log(message: String) {}
}
