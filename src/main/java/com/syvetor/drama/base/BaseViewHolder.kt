/*
 * Reports a one-time start event for a RecyclerView item once its view is fully on screen in a
 * list using a LinearLayoutManager. onBind stores the item and re-arms a flag. onBind, onResume
 * and onScrollStop all call trackModuleShow, which posts the check so it runs after layout. The
 * check needs recyclerView to be set and the holder's position to be in the visible range, then
 * compares the view's local visible rect with its measured height. Once reported, the flag stays
 * cleared until the next onBind.
 */
package com.syvetor.drama.base

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.DramaEventTracker
import unnamed.DramaItem
import unnamed.StringDecoder

open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val TAG: String = StringDecoder.decode(byteArrayOf(), byteArrayOf())
    /**
     * Cleared after the first check that finds the view fully visible, so one bind reports at most
     * once even across resumes and scroll stops.
     */
    private var callOnBindTrackModuleShow = true

    var dramaItem: DramaItem? = null
    /**
     * The owner must set this before visibility checks; while it is null, checkViewInListVisible
     * returns false and nothing is reported.
     */
    var recyclerView: RecyclerView? = null
    var moduleName: String? = null
    var moduleOrder: Int = 0

    open fun onBind(dramaItem: DramaItem, position: Int) {
        this.dramaItem = dramaItem
        callOnBindTrackModuleShow = true
        trackModuleShow()
    }

    open fun onResume() {
        trackModuleShow()
    }

    fun onScrollStop() {
        trackModuleShow()
    }

    fun trackModuleShow() {
        // Posting defers the check until after the pending layout pass, so the visible rect and
        // measured height reflect the bound content.
        itemView!!.post {
                if (callOnBindTrackModuleShow && dramaItem != null && checkViewFullVisible()) {
                    if (checkViewFullVisible() ?: false) {
                        DramaEventTracker.trackDramaStart(dramaItem!!, moduleName, moduleOrder)
                    }
                    // Cleared only when the view was fully visible; a partly visible view keeps
                    // the flag, so a later resume or scroll stop can still report it.
                    callOnBindTrackModuleShow = false
                }
            }
    }
    fun checkViewInListVisible(): Boolean {
        recyclerView ?: run { return false }

        val layoutManager = recyclerView?.layoutManager
        // Only LinearLayoutManager provides the first and last visible positions used below, so
        // any other layout manager counts as not visible.
        if (!(layoutManager is LinearLayoutManager)) return false
        val linearLayoutManager = layoutManager as LinearLayoutManager


        val first = linearLayoutManager.findFirstVisibleItemPosition()
        val last = linearLayoutManager.findLastVisibleItemPosition()
        val cur = layoutPosition

        val firstText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + first
        val lastText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + last
        val curText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + cur

        // A layout position of -1 means the holder has no valid position, for example after
        // removal, so it cannot be visible.
        if (cur == -1) {
            return false
        } else if (last > cur) {
            return true
        } else if (cur in first..last) {
            return true
        }

        return false
    }

    /**
     * 检测模板View是否全部显示，需要在View.post中调用
     */
    fun checkViewFullVisible(): Boolean {
        if (!checkViewInListVisible()) {
            return false
        }

        val localVisibleRect = Rect()
        // getLocalVisibleRect returns false when no part of the view is on screen, and the height
        // test is then skipped.
        val isShowAllHeight = itemView.getLocalVisibleRect(localVisibleRect)
        val isShowAllHeightText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + isShowAllHeight
        if (isShowAllHeight == true) {
            val toShowHeight = localVisibleRect.height()
            /**
             * toShowHeight 已展示高度
             * viewHeight 页卡高度
             */
            val bottomText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + localVisibleRect.bottom

            /**
             * 此时需要注意一下viewHeight是0.0的时候，以0.0的高度来算充满了整个view,需要增加条件进行控制
             */
            val viewHeight = itemView.measuredHeight
            val viewHeightText = StringDecoder.decode(byteArrayOf(), byteArrayOf()) + viewHeight


            //完全填充
            if (viewHeight > 0 && localVisibleRect.bottom >= viewHeight) {
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
                return true
            }
        }
        StringDecoder.decode(byteArrayOf(), byteArrayOf())
        return false
    }
}
