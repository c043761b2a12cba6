/*
 * Wraps the visible children into rows, with the same fixed gap between children in a row and
 * between rows. onMeasure and onLayout walk the children in the same order with the same break
 * rule, so the rows that onLayout places match the size that onMeasure reported. GONE children
 * take no space and add no gap.
 */
package com.syvetor.drama.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.syvetor.drama.R;

import unnamed.DimenUtils;

/** Lays its children out left to right in rows, starting a new row where the next child doesn't fit. */
public class FlowLayout extends ViewGroup {

    private final int spacing = DimenUtils.dpToPx(R.dimen.gz_dp_8);

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, every child stays in the first row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int rowWidth = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            // A row breaks only when it already holds a child, so a child wider than the limit
            // sits alone on its own row and no empty row appears. With a limit of 100, a gap of 8
            // and widths 40, 40, 40: the row holds 40, then 40+8+40=88 fits, then 88+8+40=136 does
            // not, so the third child starts row two.
            if (rowWidth > 0 && rowWidth + spacing + childWidth > maxWidth) {
                height += rowHeight + spacing;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += (rowWidth > 0 ? spacing : 0) + childWidth;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            usedWidth = Math.max(usedWidth, rowWidth);
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int childWidth = child.getMeasuredWidth();
            // x already includes the gap after the last child, so this is the same test as in
            // onMeasure.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + child.getMeasuredHeight());
            x += childWidth + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
