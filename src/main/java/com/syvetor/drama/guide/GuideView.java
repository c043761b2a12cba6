package com.syvetor.drama.guide;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.NewUserGuideEvent;

/** The new-user guide over the main screen: it dims the page under the drama item the home page hands over and closes on a tap. */
public class GuideView extends FrameLayout {

    public interface OnCloseListener {
        void onClose(boolean show);
    }

    private OnCloseListener onCloseListener;
    private NewUserGuideEvent dramaHolder;

    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    public void setDramaHolder(NewUserGuideEvent dramaHolder) {
        this.dramaHolder = dramaHolder;
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    public void show() {
        setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        setVisibility(View.VISIBLE);
        setOnClickListener(v -> {
            setVisibility(View.GONE);
            if (onCloseListener != null) {
                onCloseListener.onClose(true);
            }
        });
    }
}
