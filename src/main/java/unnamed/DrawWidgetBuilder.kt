package unnamed

import android.view.View
import androidx.fragment.app.Fragment
import com.hh.pangle.center.PangleContentADHelper

/**
 * Puts a draw (short-video feed) page into a fragment that hosts one (a DrawPageHost): load() builds the
 * page through the content helper and shows it in the fragment's view.
 */
class DrawWidgetBuilder private constructor(
    private val fragment: Fragment,
    private val isSingleListMode: Boolean,
    private val channelId: Int
) {
    fun load() {
        val host = fragment as? DrawPageHost ?: return
        val context = fragment.context ?: return
        PangleContentADHelper.getInstance().buildDrawWidget(context, isSingleListMode, channelId, host) { drawFragment, _ ->
            val container = fragment.view
            if (fragment.isAdded && container != null && container.id != View.NO_ID) {
                fragment.childFragmentManager.beginTransaction()
                    .replace(container.id, drawFragment)
                    .commitAllowingStateLoss()
            }
        }
    }

    companion object {
        @JvmStatic
        fun build(fragment: Fragment, isSingleListMode: Boolean, channelId: Int): DrawWidgetBuilder {
            return DrawWidgetBuilder(fragment, isSingleListMode, channelId)
        }
    }
}
