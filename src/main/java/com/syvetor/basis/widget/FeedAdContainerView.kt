package com.syvetor.basis.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * The layer over a web page that holds its feed ads: each ad's container is a child, placed at the
 * page's coordinates of the ad and shown or hidden as the page asks.
 */
class FeedAdContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** Adds the ad's container, [width] pixels wide (the full width when not above 0). */
    fun addAdContainer(width: Int, container: ViewGroup) {
        if (container.parent === this) {
            return
        }
        (container.parent as? ViewGroup)?.removeView(container)
        addView(
            container,
            LayoutParams(if (width > 0) width else LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        )
    }

    /** Places the container at ([x], [y]), shows it if [visible] and puts it above the other ads if [onTop]. */
    fun updateAdLayout(container: ViewGroup, x: Int, y: Int, visible: Boolean, onTop: Boolean) {
        if (container.parent !== this) {
            return
        }
        container.translationX = x.toFloat()
        container.translationY = y.toFloat()
        setAdVisible(container, visible)
        if (onTop) {
            bringChildToFront(container)
        }
    }

    fun setAdVisible(container: ViewGroup?, visible: Boolean) {
        container?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
