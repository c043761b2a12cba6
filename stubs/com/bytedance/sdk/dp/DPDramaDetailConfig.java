/* Part of the Pangle content SDK stand-in (com.bytedance.sdk.dp): a drama page's settings and the listener the app sets. */
package com.bytedance.sdk.dp;

import android.view.View;

public final class DPDramaDetailConfig {

    final String mode;
    int bottomOffset;
    boolean infiniteScrollEnabled;
    int scriptTipsTopMargin;
    boolean hideLeftTopTips;
    View.OnClickListener leftTopTipsListener;
    boolean hideMore;
    IDPDramaListener listener;

    private DPDramaDetailConfig(String mode) {
        this.mode = mode;
    }

    public static DPDramaDetailConfig obtain(String mode) {
        return new DPDramaDetailConfig(mode);
    }

    public DPDramaDetailConfig bottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
        return this;
    }

    public DPDramaDetailConfig infiniteScrollEnabled(boolean enabled) {
        this.infiniteScrollEnabled = enabled;
        return this;
    }

    public DPDramaDetailConfig scriptTipsTopMargin(int topMargin) {
        this.scriptTipsTopMargin = topMargin;
        return this;
    }

    /** Hides the close tip at the top left, or shows it with the listener that a tap on it runs. */
    public DPDramaDetailConfig hideLeftTopTips(boolean hide, View.OnClickListener listener) {
        this.hideLeftTopTips = hide;
        this.leftTopTipsListener = listener;
        return this;
    }

    public DPDramaDetailConfig hideMore(boolean hide) {
        this.hideMore = hide;
        return this;
    }

    public DPDramaDetailConfig listener(IDPDramaListener listener) {
        this.listener = listener;
        return this;
    }
}
