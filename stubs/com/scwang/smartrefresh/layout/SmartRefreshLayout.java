/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves in its 1.x API:
 * pull to refresh. Pulling the content down (when it is at its top) brings the header in above it; let go
 * past the header's height, the header stays shown and the refresh listener is called; finishRefresh hides it.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Handles only pull-down refresh, seen through intercepted touch events; the library also loads
 * more on pull-up and takes nested scrolling from children such as RecyclerView, and neither
 * happens here.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private final int touchSlop;
    private RefreshHeader refreshHeader;
    private OnRefreshListener onRefreshListener;
    /** How far the content is pulled down, in pixels. */
    private int offset;
    private boolean refreshing;
    private boolean dragging;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (refreshHeader != null) {
            removeView(refreshHeader.getView());
        }
        refreshHeader = header;
        View headerView = header.getView();
        headerView.setVisibility(offset > 0 ? VISIBLE : GONE);
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    /**
     * Ends the refresh at once, hiding the header in the same layout pass, where the library first
     * shows a finished state and then animates the header away.
     */
    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        moveTo(0);
        if (refreshHeader != null) {
            refreshHeader.onStateChanged(RefreshHeader.STATE_PULL);
        }
        return this;
    }

    private View headerView() {
        return refreshHeader == null ? null : refreshHeader.getView();
    }

    private View contentView() {
        View header = headerView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header) {
                return child;
            }
        }
        return null;
    }

    private int headerHeight() {
        View header = headerView();
        return header == null ? 0 : header.getMeasuredHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentWidth = 0;
        int contentHeight = 0;
        View content = contentView();
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            contentWidth = content.getMeasuredWidth();
            contentHeight = content.getMeasuredHeight();
        }
        View header = headerView();
        if (header != null) {
            measureChild(header, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        setMeasuredDimension(resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + offset;
        View content = contentView();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        View header = headerView();
        if (header != null) {
            header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        }
    }

    private boolean canPull() {
        if (refreshHeader == null || refreshing || !isEnabled()) {
            return false;
        }
        View content = contentView();
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && canPull()) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && canPull()) {
                    dragging = true;
                }
                if (dragging) {
                    // The content follows the finger at half its speed
                    moveTo((int) Math.max(0, (ev.getY() - downY) / 2));
                    refreshHeader.onStateChanged(offset >= headerHeight()
                            ? RefreshHeader.STATE_RELEASE : RefreshHeader.STATE_PULL);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset > 0 && offset >= headerHeight()) {
                        startRefresh();
                    } else {
                        moveTo(0);
                    }
                    return true;
                }
                return false;
        }
        return super.onTouchEvent(ev);
    }

    private void startRefresh() {
        refreshing = true;
        moveTo(headerHeight());
        refreshHeader.onStateChanged(RefreshHeader.STATE_REFRESHING);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    /**
     * Jumps straight to the new offset with no animation, so a release short of the header's
     * height snaps back here, where the library springs the content back with an animator.
     */
    private void moveTo(int newOffset) {
        offset = newOffset;
        View header = headerView();
        if (header != null) {
            header.setVisibility(offset > 0 ? VISIBLE : GONE);
        }
        requestLayout();
    }
}
