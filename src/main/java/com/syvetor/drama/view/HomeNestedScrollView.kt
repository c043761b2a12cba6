/*
 * Lets a ScrollView page act as the nested scrolling parent for a list section, so the page
 * scrolls until that section reaches a top margin and further scrolling then goes to the inner
 * child. Upward nested scroll is taken here first, and once no range is left the tab layout is
 * marked as at the top and gets a background. Downward scroll left over by a child already at its
 * own top scrolls this view back and clears that state. onFinishInflate must find both children by
 * id, because without the list section nested scrolling does nothing.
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
import unnamed.DimenUtils
import unnamed.StringDecoder
import kotlin.math.abs
import kotlin.math.max

class HomeNestedScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr), NestedScrollingParent3 {

    val TAG: String = StringDecoder.get(byteArrayOf(), byteArrayOf())
    private var dramaTotalListLl: View? = null

    private var dramaTabLayout: TabLayout? = null
    private var dramaTabLayoutHeight: Int = 0

    private var mScrollingParentHelper: NestedScrollingParentHelper? = null
    /**
     * Reused buffer for getLocationInWindow, so reading the list position allocates nothing; index
     * 1 holds the window Y.
     */
    private val tabOutLocation = IntArray(2)

    // 是否在 onTheTop
    private var isTabOnTheTop = false
    private var mTopMargin: Int = DimenUtils.getPixelSize(R.dimen.gz_dp_88)

    private var mDownX = 0
    private var mDownY = 0

    // 处理滑动事件冲突消息
    private var isInSameEvent = false

    private var scaledTouchSlop: Int

    private val scrollingParentHelper: NestedScrollingParentHelper?
        get() {
            if (mScrollingParentHelper == null) {
                mScrollingParentHelper = NestedScrollingParentHelper(this)
            }
            return mScrollingParentHelper
        }

    // 计算距离顶部的位置 需要去掉margin距离
    private val tabCanScrollY: Int
        get() {
            // For example, a list at window Y 400 with a margin of 250 gives 150, and once the
            // list is at or above the margin the result clamps to 0.
            return max((tabTopToWindow - mTopMargin), 0)
        }

    // Tab 所在列表在窗口中的 Y 坐标
    private val tabTopToWindow: Int
        get() {
            if (dramaTotalListLl != null) {
                dramaTotalListLl!!.getLocationInWindow(tabOutLocation)
                val msg = StringDecoder.get(byteArrayOf(), byteArrayOf()) + tabOutLocation[1]
                return tabOutLocation[1]
            }
            return 0
        }

    // 判断Tab是否滚动到顶部了
    private val isTabScrolledTop: Boolean
        get() {
            return dramaTotalListLl != null && tabTopToWindow <= mTopMargin
        }

    init {
        scaledTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        dramaTotalListLl = findViewById(R.id.drama_total_list_ll)
        dramaTabLayout = findViewById(R.id.drama_tab_layout)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) return false
        var isInterceptByChild = false
        val currentX = ev.x.toInt()
        val currentY = ev.y.toInt()

        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = currentX
                mDownY = currentY
                isInSameEvent = false
                // The super call lets ScrollView record the down state, but its result is ignored,
                // so a down event is never intercepted.
                super.onInterceptTouchEvent(ev)
            }
            MotionEvent.ACTION_MOVE -> {
                // Interception is decided only on the first move of a gesture; later moves skip
                // this check until the next down or up resets the flag.
                if (!isInSameEvent) {
                    val dy = currentY - mDownY
                    val dx = currentX - mDownX
                    if (abs(dy) > abs(dx) && dramaTotalListLl != null) {
                        val msg = StringDecoder.get(byteArrayOf(), byteArrayOf()) + scrollY + StringDecoder.get(byteArrayOf(), byteArrayOf()) + currentY + StringDecoder.get(byteArrayOf(), byteArrayOf()) + dramaTotalListLl!!.top
                        // scrollY plus touch Y is the touch point in content coordinates, so
                        // scrollY 100 and Y 200 give 300, which is above a list top of 500, and
                        // this view takes the drag itself.
                        if (scrollY + currentY < dramaTotalListLl!!.top) {
                            isInterceptByChild = true
                        }
                    }
                    isInSameEvent = true
                }
            }
            MotionEvent.ACTION_UP -> isInSameEvent = false
        }

        return isInterceptByChild
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (dramaTotalListLl != null) {
            val lp = dramaTotalListLl!!.layoutParams
            // Reassigns only when the height differs, because setting layoutParams requests
            // another layout pass.
            if (lp.height != measuredHeight) {
                lp.height = measuredHeight
                dramaTotalListLl!!.layoutParams = lp
                val msg = StringDecoder.get(byteArrayOf(), byteArrayOf()) + measuredHeight
            }
        }

        if (dramaTabLayout != null) {
            dramaTabLayoutHeight = dramaTabLayout!!.measuredHeight
        }

        StringDecoder.get(byteArrayOf(), byteArrayOf())
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        if (dramaTotalListLl == null) return

        // Positive dy means content moves up; this view scrolls before the child, and any part it
        // cannot use stays unconsumed for the child.
        if (isScrollUp(dy)) {
            var deltaY = dy
            val deltaConsumed = onNestedScrollInternal(deltaY, consumed)
            // Zero means this view has no scroll range left, so the list section is pinned at the
            // margin.
            if (deltaConsumed <= 0) {
                // 父View已无法继续滚动，Tab 已到顶部
                setTabOnTheTop(true)
            }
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
        if (isScrollDown(dyUnconsumed)) {//子View未消费完的下滑距离
            // canScrollVertically(-1) returning false means the child is already at its own top,
            // so the leftover distance scrolls this view back down.
            if (!viewCanScrollDown(target)) {
                //子View已经下滑到顶部了，父View处理下滑事件
                val deltaConsumed = onNestedScrollInternal(dyUnconsumed, consumed)
                setTabOnTheTop(false)
            }
        }
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        scrollingParentHelper?.onNestedScrollAccepted(child, target, axes, type)
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        scrollingParentHelper?.onStopNestedScroll(target, type)
    }

    /**
     * Returning false leaves flings entirely to the child; this view neither consumes nor reacts
     * to them.
     */
    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onNestedFling(
        target: View, velocityX: Float, velocityY: Float, consumed: Boolean
    ): Boolean {
        return false
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        // do nothing
    }

    /**
     * Accepts every nested scroll regardless of axis or touch type, so any scrolling child inside
     * reports to this view.
     */
    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        return true
    }

    //消息传递的方向
    //dy < 0 说明向下滑动 dy > 0 说明向上滑动
    private fun isScrollDown(dy: Int): Boolean {
        return dy < 0
    }

    //消息传递的方向
    //dy < 0 说明向下滑动 dy > 0 说明向上滑动
    private fun isScrollUp(dy: Int): Boolean {
        return dy > 0
    }

    /***
     * 该方法负责处理父View的滑动事件
     * @param dy 滑动的距离
     */
    private fun onNestedScrollInternal(dy: Int, consumed: IntArray?): Int {
        val oldScrollY = scrollY
        // ScrollView clamps scrolling to its range, so the real movement is the change in scrollY;
        // with scrollY 400, a maximum of 450 and dy 80 it moves 50, adds 50 to consumed[1] and
        // returns 50.
        scrollBy(0, dy)
        val myConsumed = scrollY - oldScrollY
        if (consumed != null) {
            consumed[1] += myConsumed
        }
        return myConsumed
    }

    /***
     * 设置Tab在顶部的状态
     * @param onTheTop true 在topMargin位置 false不在
     */
    private fun setTabOnTheTop(onTheTop: Boolean) {
        // Acts only when the state changes, so the background is not reset on every scroll step.
        if (isTabOnTheTop != onTheTop) {
            isTabOnTheTop = onTheTop
            val msg = StringDecoder.get(byteArrayOf(), byteArrayOf()) + isTabOnTheTop
            if (onTheTop) {
                dramaTabLayout?.setBackgroundResource(R.drawable.drama_tab_on_top_bg)
            } else {
                dramaTabLayout?.background = null
            }
        }
    }

    /***
     * @param view 目标View
     * @return 返回true 说明View可以直接向下滑动
     */
    private fun viewCanScrollDown(view: View): Boolean {
        return view.canScrollVertically(-1)
    }

    /***
     * @param view 目标View
     * @return 返回true 说明View可以直接向上滑动
     */
    private fun viewCanScrollUp(view: View): Boolean {
        return view.canScrollVertically(1)
    }

}
