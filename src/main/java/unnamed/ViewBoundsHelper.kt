package unnamed

import android.view.View

object ViewBoundsHelper {
    /**
     * get the show location and size of view
     *
     * @param view View
     * @return [0] x start location [1] y start location [2] width [3] height
     */
    fun getWindowBounds(view: View): IntArray? {
        if (view.width > 0 && view.height > 0) {
            val location = IntArray(2)
            view.getLocationInWindow(location)
            return intArrayOf(location[0], location[1], view.width, view.height)
        }
        return null
    }
}
