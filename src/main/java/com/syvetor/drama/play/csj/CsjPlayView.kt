/*
 * Decides during each gesture whether this container takes touch events from its children, based
 * on how far and in which direction the finger moves. Down resets the state and records the start
 * point. Each move updates shouldIntercept from the step since the previous event. Up measures the
 * whole gesture from the down point, and x movement always counts half as much as y.
 */
package com.syvetor.drama.play.csj

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.blankj.utilcode.util.ScreenUtils

class CsjPlayView  @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context,attrs) {
    private var downX = 0f
    private var downY = 0f
    private var prevX = 0f
    private var prevY = 0f
    /**
     * Starts as a quarter of the screen height and becomes a quarter of this view's height after
     * each layout.
     */
    private var verticalThreshold = ScreenUtils.getScreenHeight() / 4
    private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var shouldIntercept = false

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) return false
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // Clears the previous gesture's decision so it cannot carry over into this one.
                shouldIntercept = false

                downX = ev.x
                downY = ev.y
                prevX = downX
                prevY = downY
            }

            MotionEvent.ACTION_MOVE -> {
                // These deltas are per event, not from the down point, so each step is checked
                // against the slop separately.
                val dX = ev.x - prevX
                val dY = ev.y - prevY

                // horizontal movement is weighted by half before comparing with vertical movement
                val absDX = Math.abs(dX) * 0.5f
                val absDY = Math.abs(dY) * 1.0f

                prevX = ev.x
                prevY = ev.y

                if (absDX > touchSlop || absDY > touchSlop) {
                    // With touchSlop 16, a step of dX 40 and dY 10 gives absDX 20 and absDY 10; 10
                    // < 3*20, so interception turns on.
                    if (absDY > 5 * absDX) {
                        shouldIntercept = false
                    } else if (absDY < 3 * absDX) {
                        shouldIntercept = true
                    } else if (absDY < absDX) {
                        shouldIntercept = true
                    } else if (absDX < touchSlop) {
                        shouldIntercept = false
                    } else if (absDX > (touchSlop * 1.5)) {
                        shouldIntercept = true
                    } else {
                        shouldIntercept = false
                    }
                } else {
                    shouldIntercept = true
                }
            }

            MotionEvent.ACTION_UP -> {

                val dX = ev.x - downX
                val dY = ev.y - downY
                val absDX = Math.abs(dX) * 0.5f
                val absDY = Math.abs(dY) * 1.0f

                if (absDX > touchSlop || absDY > touchSlop) {
                    if (absDY > absDX) {
                        // In a 2000 px tall view the threshold is 500, so a 600 px vertical swipe
                        // returns false and reaches the children.
                        if (absDY > verticalThreshold) {
                            return false
                        }
                        return shouldIntercept
                    }
                    return true
                }
                // A gesture that stays within the slop counts as a tap, so the callback runs and
                // the up event is intercepted.
                tapAction?.run()
                return true

            }
        }
        return false
    }

    var tapAction : Runnable? = null

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        verticalThreshold = height / 4
    }
}
