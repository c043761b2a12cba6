/*
 * Reports whether a caller fragment is gone: it is null, or its activity is null or destroyed, or
 * the fragment is detached or not added.
 */
package unnamed

import androidx.fragment.app.Fragment

object FragmentStateChecker {
    /**
     * Fragment 状态检查工具
     */
    @JvmStatic
    fun isFragmentGone(fragment: Fragment, caller: Fragment?): Boolean {
        val activity = caller?.activity
        return caller == null ||
                activity == null ||
                activity.isDestroyed ||
                caller.isDetached ||
                !caller.isAdded
    }
}
