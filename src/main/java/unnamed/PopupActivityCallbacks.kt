/*
 * Lifecycle callbacks that ask a PopupManager to show a popup on an activity. Only
 * onActivityResumed does anything; every other callback is empty. The callbacks fire only once
 * they are registered with the Application.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.syvetor.basis.base.activity.BaseTitleBarActivity

/**
 * An activity callback listener that triggers a popup manager when activities resume.
 */
class PopupActivityCallbacks(private val popupManager: PopupManager) : Application.ActivityLifecycleCallbacks {

	override fun onActivityResumed(activity: Activity) {
		// If the manager already reports this activity as shown, show is called again and the name
		// check below is skipped.
		if (popupManager.isActivityShown(activity)) {
			popupManager.show(activity)
			return
		}
		// Otherwise only BaseTitleBarActivity subclasses whose class name contains this string, in
		// any letter case, get the popup.
		if (activity is BaseTitleBarActivity && activity.javaClass.name.contains("<e16f4188>", ignoreCase = true)) {
			popupManager.show(activity)
		}
	}

	override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
	}

	override fun onActivityStarted(activity: Activity) {
	}

	override fun onActivityPaused(activity: Activity) {
	}

	override fun onActivityStopped(activity: Activity) {
	}

	override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
	}

	override fun onActivityDestroyed(activity: Activity) {
	}
}
