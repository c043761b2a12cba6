package com.syvetor.drama.web

import android.app.Activity
import com.syvetor.drama.windows.FloatWindow2
import com.syvetor.web.view.QuanWebView
import unnamed.PopupManager

/**
 * The web page that floats over the app's screens (DramaOverallWebView in a float window): put on the main
 * screen, shown, told of page changes, of results for its page and of the back key, reloaded and hidden.
 */
class DramaCommonWebView private constructor() {

    companion object {
        private val instance = DramaCommonWebView()

        @JvmStatic
        fun getInstance(): DramaCommonWebView = instance

        fun instance(): DramaCommonWebView = instance
    }

    private val floatWindow: PopupManager = FloatWindow2()

    /** The float window's state, as its page last reported it. */
    var floatState: String = ""

    /** Puts the float window on the activity (the main screen); from now on the app's web pages can call the app (DramaWebInterface). */
    fun attach(activity: Activity) {
        QuanWebView.addJsInterface(DramaWebInterface::class.java)
        floatWindow.onActivityCreated(activity)
    }

    /** Shows the page over the activity. */
    fun show(activity: Activity) {
        floatWindow.show(activity)
    }

    /** Tells the page which page of the activity is now in front. */
    fun showForPage(activity: Activity, pageName: String) {
        floatWindow.onPageChange(activity, pageName)
    }

    fun hide() {
        floatWindow.hide()
    }

    /** Hands the back key to the page; true when the page took it. */
    fun handleBackPressed(): Boolean = floatWindow.handleBack()

    /** Reloads the page, so that it shows the user's new state. */
    fun refresh() {
        floatWindow.reloadPage()
    }

    /** Hands the page a result: what it is for, its value and its data (the drama's id). */
    fun callWeb(type: Int, value: Int, data: String) {
        floatWindow.onResult(type, value, data)
    }

    fun openDrama(type: Int, value: Int, dramaId: String) {
        callWeb(type, value, dramaId)
    }

    fun openPage(type: Int, value: Int, dramaId: String) {
        callWeb(type, value, dramaId)
    }

    /** Shows the page (the withdraw guide) over the activity. */
    fun openGuidePage(activity: Activity) {
        show(activity)
    }

    /** Shows the page (the withdraw page) over the activity. */
    fun openWebView(activity: Activity) {
        show(activity)
    }
}
