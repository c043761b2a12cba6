package unnamed

import androidx.fragment.app.Fragment

/** Fragment state checks. */
object FragmentUtil {

    /** A fragment that is not added, is going away or has no activity can't take UI work. */
    @JvmStatic
    fun isUnavailable(fragment: Fragment?): Boolean {
        if (fragment == null) return true
        val activity = fragment.activity ?: return true
        return !fragment.isAdded || fragment.isRemoving || fragment.isDetached || activity.isFinishing || activity.isDestroyed
    }
}
