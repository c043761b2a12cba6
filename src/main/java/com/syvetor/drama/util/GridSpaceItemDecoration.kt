package com.syvetor.drama.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing in a grid of [spanCount] columns: [rowSpacing] px between rows, [columnSpacing] px between
 * columns, [startEdge] and [endEdge] px at the sides; every column keeps the same width.
 */
class GridSpaceItemDecoration(
    private val spanCount: Int,
    private val rowSpacing: Int,
    private val columnSpacing: Int,
    private val startEdge: Int,
    private val endEdge: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val manager = parent.layoutManager as? GridLayoutManager
        val params = view.layoutParams as? GridLayoutManager.LayoutParams
        val spanIndex = params?.spanIndex ?: (position % spanCount)
        val spanSize = params?.spanSize ?: 1
        val row = manager?.spanSizeLookup?.getSpanGroupIndex(position, spanCount) ?: (position / spanCount)
        // each column's share of the edges and gaps, so the left and right of every column add up the same
        val share = (startEdge + endEdge + columnSpacing * (spanCount - 1)) / spanCount
        val left = startEdge + spanIndex * (columnSpacing - share)
        val lastIndex = spanIndex + spanSize - 1
        val right = share - (startEdge + lastIndex * (columnSpacing - share))
        outRect.set(left, if (row == 0) 0 else rowSpacing, right, 0)
    }
}
