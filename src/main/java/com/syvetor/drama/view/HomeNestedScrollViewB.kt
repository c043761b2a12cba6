/*
 * Vertical ScrollView that shares vertical scrolling with a nested scrolling child inside the
 * drama list container: the outer page scrolls first, then the child. Upward nested pre-scrolls
 * are taken by this view until its scroll range runs out, and then the tab row gets a pinned
 * background. Leftover downward distance that the child cannot use scrolls this view back and
 * clears that background. Touch interception is decided once per gesture, on its first move, and
 * claims it only for a vertical drag that starts above the list container.
 */
package com.syvetor.drama.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ScrollView

import androidx.core.view.NestedScrollingParent3
import androidx.core.view.NestedScrollingParentHelper

import com.google.android.material.tabs.TabLayout
import com.syvetor.drama.R

import kotlin.jvm.JvmOverloads

import unnamed.DimenUtils
import unnamed.StringDecoder

class HomeNestedScrollViewB @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ScrollView(context, attrs, defStyleAttr), NestedScrollingParent3 {

    val TAG = StringDecoder.decode(byteArrayOf(), byteArrayOf())

    /**
     * Set once the first ACTION_MOVE of a gesture has been judged; ACTION_DOWN and ACTION_UP reset
     * it, so each later move of that gesture is not intercepted.
     */
    private var isInSameEvent = false

    /**
     * Down point in this view's coordinates; the first move compares against it to decide whether
     * the drag is mostly vertical.
     */
    private var mDownX = 0
    private var mDownY = 0

    /**
     * Created lazily by getScrollingParentHelper; it records the axes of the nested scroll that is
     * in progress.
     */
    private var mScrollingParentHelper: NestedScrollingParentHelper? = null
    /**
     * Last pinned state applied to the tab row, so the background is only touched when the state
     * flips.
     */
    private var isTabOnTheTop = false


    private var dramaTabLayout: TabLayout? = null
    private var dramaTabLl: View? = null
    /**
     * Reused buffer for getLocationInWindow, which avoids allocating on each query.
     */
    private val tabOutLocation = IntArray(2)


    private var mTopMargin =
        DimenUtils.getDimensionPixelSize(R.dimen.gz_dp_88)

    private var dramaTabLayoutHeight = 0
    private var dramaTotalListLl: View? = null


    private val scaledTouchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop


    private fun getScrollingParentHelper(): NestedScrollingParentHelper? {
        if (null == mScrollingParentHelper) {
            mScrollingParentHelper = NestedScrollingParentHelper(this)
        }
        return mScrollingParentHelper
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        dramaTotalListLl = findViewById(R.id.drama_total_list_ll)
        dramaTabLayout = findViewById(R.id.drama_tab_layout)
        dramaTabLl = findViewById(R.id.drama_tab_ll)
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The list container always fills the whole visible height
        dramaTotalListLl?.let { itemView ->
            val dramaItemListParams = itemView.layoutParams
            // The !! requires the container to already have layout params. Assigning layoutParams
            // requests a new layout, so it only happens when the height differs; otherwise each
            // measure pass would trigger another layout.
            if (dramaItemListParams!!.height != measuredHeight) {
                dramaItemListParams.height = measuredHeight
                itemView.layoutParams = dramaItemListParams

                StringDecoder.decode(byteArrayOf(), byteArrayOf()) + measuredHeight

            }
        }

        dramaTabLayout?.let { tabLayout ->
            dramaTabLayoutHeight = tabLayout.measuredHeight
        }

        StringDecoder.decode(byteArrayOf(), byteArrayOf())
    }


    private fun getTabCanScrollY(): Int {
        val tabTop = Math.max(getTabTopToWindow() - mTopMargin, 0)
        return tabTop
    }

    private fun getTabTopToWindow(): Int {
        dramaTotalListLl?.let { listView ->
            listView.getLocationInWindow(tabOutLocation)
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + tabOutLocation[1]

            return tabOutLocation[1]
        }
        return 0
    }

    private fun viewCanScrollUp(view: View): Boolean {
        return view.canScrollVertically(1)
    }

    /**
     * canScrollVertically(-1) is true while the child can still scroll toward its own top, which
     * is what a downward finger drag needs.
     */
    private fun viewCanScrollDown(view: View): Boolean {
        return view.canScrollVertically(-1)
    }

    private fun isScrollUp(dy: Int): Boolean {
        return dy > 0
    }

    private fun isScrollDown(dy: Int): Boolean {
        return dy < 0
    }

    /**
     * scrollBy clamps to this view's scroll range, so the real consumption is the change in
     * scrollY. For example, at scrollY 950 of a maximum of 1000, dy 80 moves only 50, adds 50 to
     * consumed[1] and returns 50.
     */
    private fun onNestedScrollInternal(dy: Int, consumed: IntArray?): Int {
        val oldScrollY = scrollY
        scrollBy(0, dy)
        var myConsumed = scrollY - oldScrollY

        consumed?.run {
            this[1] += myConsumed
        }
        return myConsumed
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            val x = it.x.toInt()
            val y = it.y.toInt()
            when (it.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    mDownX = x
                    mDownY = y
                    isInSameEvent = false

                    // The DOWN is still passed to ScrollView so its own drag tracking starts here,
                    // but its return value is ignored and the method returns false.
                    super.onInterceptTouchEvent(it)
                }
                //主要就是规范处理同一手势只能拦截一次
                MotionEvent.ACTION_MOVE -> {
                    if (isInSameEvent) {
                        return false
                    } else {
                        isInSameEvent = true
                        val dy = y - mDownY
                        val dx = x - mDownX
                        // Ties count as horizontal: with dx 30 and dy 30 the gesture is left to
                        // the children.
                        if (Math.abs(dy) <= Math.abs(dx)) {
                            return false
                        }

                        dramaTotalListLl?.let { itemView ->

                            StringDecoder.decode(
                                byteArrayOf(),
                                byteArrayOf()
                            ) + scrollY + StringDecoder.decode(
                                byteArrayOf(),
                                byteArrayOf()
                            ) + y + StringDecoder.decode(
                                byteArrayOf(),
                                byteArrayOf()
                            ) + itemView.top
                            // scrollY + y turns the touch into content coordinates. For example,
                            // scrollY 200 and y 300 give 500, which is above a container top of
                            // 800, so this view takes the drag.
                            if (scrollY + y < itemView.top) {
                                return true
                            }

                        }
                        return false
                    }
                }
                MotionEvent.ACTION_UP -> {
                    isInSameEvent = false
                }
            }
        }
        return false
    }

    override fun onStartNestedScroll(
        child: View,
        target: View,
        axes: Int,
        type: Int
    ): Boolean {
        // Every nested scroll is accepted, on any axis, for both touch and fling input.
        return true
    }

    override fun onNestedScrollAccepted(
        child: View,
        target: View,
        axes: Int,
        type: Int
    ) {
        getScrollingParentHelper()?.onNestedScrollAccepted(child, target, axes, type)
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        getScrollingParentHelper()?.onStopNestedScroll(target, type)
    }

    override fun onNestedPreScroll(
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        if (dramaTotalListLl == null) {
            return
        }

        // This view scrolls before the child does. A result of 0 means the range is used up and
        // the list has reached the top, so the tab row is pinned. A partial scroll such as 50 of
        // 80 leaves the remaining 30 for the child and does not pin.
        if (isScrollUp(dy) && onNestedScrollInternal(dy, consumed) <= 0) {
            setTabOnTheTop(true)
        }
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int,
        consumed: IntArray
    ) {
        // Only when the child is already at its own top, and distance toward the top is left over,
        // does this view scroll back down and unpin the tab row.
        if (!viewCanScrollDown(target) && isScrollDown(dyUnconsumed)) {
            onNestedScrollInternal(dyUnconsumed, consumed)
            setTabOnTheTop(false)
        }
    }

    /**
     * This overload, which has no consumed array, does not scroll this view.
     */
    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {

    }

    /**
     * Returning false leaves every fling to the child; this view does not turn a fling into its
     * own scroll.
     */
    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onNestedFling(
        target: View,
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        return false
    }

    private fun isTabScrolledTop(): Boolean {
        return dramaTotalListLl != null && getTabTopToWindow() <= mTopMargin
    }

    /**
     * On pin, the tab row gets the on-top drawable; on unpin, its background is removed entirely.
     */
    private fun setTabOnTheTop(isTabOnTheTop: Boolean) {
        if (this.isTabOnTheTop != isTabOnTheTop) {
            this.isTabOnTheTop = isTabOnTheTop
            StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isTabOnTheTop
            if (isTabOnTheTop) {
                dramaTabLl?.setBackgroundResource(R.drawable.drama_tab_on_top_bg)
            } else {
                dramaTabLl?.background = null
            }
        }

    }

}
