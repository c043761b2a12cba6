/*
 * Draws a divider after every item but the last of a linear RecyclerView. getItemOffsets leaves a
 * gap of dividerSize below each such item, or to its right in a horizontal list, and onDraw paints
 * a rectangle into that gap. Both skip the same items, so every gap gets its line.
 */
package com.syvetor.basis.base.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.recyclerview.widget.RecyclerView

/**
 * A divider between the items of a linear RecyclerView: a line [dividerSize] px thick in [color],
 * inset by [marginStart] and [marginEnd] along its length. [orientation] is the list's
 * ([LinearLayout.VERTICAL] lists get horizontal lines).
 */
class RecycleViewDivider(
    context: Context?,
    private val orientation: Int,
    private val dividerSize: Int,
    private val marginStart: Int,
    private val marginEnd: Int,
    @ColorInt color: Int
) : RecyclerView.ItemDecoration() {

    /**
     * Without margins, the line spans the list's full width, or its full height, inside the list's
     * padding.
     */
    constructor(context: Context?, orientation: Int, dividerSize: Int, @ColorInt color: Int) :
            this(context, orientation, dividerSize, 0, 0, color)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        style = Paint.Style.FILL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Items that are being removed have no adapter position, and the last item gets no gap.
        // With 5 items, only positions 0 to 3 get one.
        if (position == RecyclerView.NO_POSITION || position >= state.itemCount - 1) {
            outRect.set(0, 0, 0, 0)
        } else if (orientation == LinearLayout.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize)
        } else {
            outRect.set(0, 0, dividerSize, 0)
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= state.itemCount - 1) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            if (orientation == LinearLayout.VERTICAL) {
                // The line starts below the item's bottom margin and follows its translation, so
                // it moves with the item during animations. For example, bottom 100, margin 8 and
                // dividerSize 2 paint from y=108 to 110.
                val top = child.bottom + params.bottomMargin + child.translationY
                canvas.drawRect(
                    (parent.paddingLeft + marginStart).toFloat(), top,
                    (parent.width - parent.paddingRight - marginEnd).toFloat(), top + dividerSize, paint
                )
            } else {
                // A horizontal list works the same way, along the item's right edge.
                val left = child.right + params.rightMargin + child.translationX
                canvas.drawRect(
                    left, (parent.paddingTop + marginStart).toFloat(),
                    left + dividerSize, (parent.height - parent.paddingBottom - marginEnd).toFloat(), paint
                )
            }
        }
    }
}
