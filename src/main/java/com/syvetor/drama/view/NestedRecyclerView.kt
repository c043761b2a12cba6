/*
 * Passes each nested scrolling and touch interception call straight through to RecyclerView,
 * building a text message from the call's arguments and, where there is one, the parent's result.
 * Overrides that report a result call super first, so the message can include that result. None of
 * them changes the arguments or the returned value, so scrolling behaves as in a plain
 * RecyclerView.
 */
package com.syvetor.drama.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.syvetor.drama.R
import unnamed.DimenUtils
import unnamed.StringDecoder

/**
 * RecyclerView that builds trace messages around its nested scrolling callbacks.
 */
class NestedRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

   val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    private var minTop = DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_84)
    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return super.dispatchNestedFling(velocityX, velocityY, consumed)
    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return super.dispatchNestedPreFling(velocityX, velocityY)
    }

    /**
     * Builds its message from the deltas and the scroll type before delegating.
     */
    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dx + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dy + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + type 
        // Only when consumed is non-null, its two slots (horizontal then vertical) are read before
        // the parent's dispatch writes into them. For example, an array passed in as zeros shows 0
        // and 0 here even if a parent then takes part of dy.
        consumed?.let {
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + consumed[0] + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + consumed[1] 
        }
        // True when a nested scrolling parent consumed some of the delta; it is returned untouched
        // after being added to a message.
        val value = super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type)
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + value
        return value
    }

    /**
     * This five-argument form has no type parameter; the six-argument override below covers the
     * typed call, and each builds its own message.
     */
    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?
    ): Boolean {
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dxConsumed + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dyConsumed + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dxUnconsumed + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dyUnconsumed 
        val value = super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + value
        return value
    }

    override fun isNestedScrollingEnabled(): Boolean {
        val value = super.isNestedScrollingEnabled()
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + value
        return value
    }

    /**
     * Super runs first so its intercept decision can go into the message. Only DOWN, MOVE and UP
     * add to a message, while CANCEL and pointer actions fall into the empty branch. A null event
     * skips all of this but still returns super's value.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val value = super.onInterceptTouchEvent(ev)
        ev?.let {
            ev.actionMasked.let {
                when (it) {
                    MotionEvent.ACTION_DOWN -> 
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + value 

                    MotionEvent.ACTION_MOVE -> 
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + value 

                    MotionEvent.ACTION_UP -> 
                        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + value 

                    else -> {}
                }
            }
        }
        return value

    }

    /**
     * The message uses the requested value before the parent applies it.
     */
    override fun setNestedScrollingEnabled(enabled: Boolean) {
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + enabled
        super.setNestedScrollingEnabled(enabled)
    }

    /**
     * axes is a bit mask such as SCROLL_AXIS_VERTICAL, and type separates touch scrolling from
     * non-touch scrolling such as a fling. The message carries both, plus whether a cooperating
     * parent was found.
     */
    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        val value = super.startNestedScroll(axes, type)
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + axes + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + type + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + value 
        return value
    }

    /**
     * The typed variant adds type to the same four deltas used by the five-argument form. Its
     * result is returned unchanged.
     */
    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dxConsumed + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dyConsumed + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dxUnconsumed + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + dyUnconsumed + StringDecoder.decode(byteArrayOf(), byteArrayOf()) + type 
        val value = super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type)
        StringDecoder.decode(byteArrayOf(), byteArrayOf()) + value
        return value
    }
}
