/* Part of the Pangle content SDK stand-in (com.bytedance.sdk.dp): which drama and episode a drama page opens, and its settings. */
package com.bytedance.sdk.dp;

public final class DPWidgetDramaDetailParams {

    long id;
    int index = 1;
    DPDramaDetailConfig detailConfig;

    private DPWidgetDramaDetailParams() {
    }

    public static DPWidgetDramaDetailParams obtain() {
        return new DPWidgetDramaDetailParams();
    }

    public DPWidgetDramaDetailParams id(long id) {
        this.id = id;
        return this;
    }

    public DPWidgetDramaDetailParams index(int index) {
        this.index = index;
        return this;
    }

    public DPWidgetDramaDetailParams detailConfig(DPDramaDetailConfig detailConfig) {
        this.detailConfig = detailConfig;
        return this;
    }
}
