package com.syvetor.basis.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing along a linear RecyclerView: [startSpace] px before the first item, [space] px between
 * items and [endSpace] px after the last.
 */
class SpaceItemDecoration(
    private val startSpace: Int,
    private val space: Int,
    private val endSpace: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val before = if (position == 0) startSpace else space
        val after = if (position == state.itemCount - 1) endSpace else 0
        val manager = parent.layoutManager
        if (manager is LinearLayoutManager && manager.orientation == RecyclerView.VERTICAL) {
            outRect.set(0, before, 0, after)
        } else {
            outRect.set(before, 0, after, 0)
        }
    }
}
