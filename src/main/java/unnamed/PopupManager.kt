package unnamed

import android.app.Activity

/** A window that pops up over the app's pages (the float windows): shown on a page, hidden, told of page changes. */
interface PopupManager {

    fun show(activity: Activity)

    fun hide()

    fun onResult(code: Int, result: Int, error: String)

    fun isActivityShown(activity: Activity): Boolean = false

    fun onActivityCreated(activity: Activity) {}

    fun onActivityResumed(activity: Activity) {}

    fun onPageChange(activity: Activity, pageName: String) {}

    fun onPause(context: Activity) {}

    fun onResume(context: Activity) {}

    fun onSchemeChanged(scheme: String) {}

    fun open(context: Activity, uuid: String) {}

    fun remove(uuid: String) {}

    fun reloadPage() {}

    fun handleBack(): Boolean = false

    fun isShowing(context: Activity): Boolean = false

    fun isEnabled(): Boolean = false

    fun release() {}
}
