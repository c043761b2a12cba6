/* Stand-in for the Pangle content SDK's widget factory (com.bytedance.sdk.dp): drama requests and the widgets the app builds. */
package com.bytedance.sdk.dp;

import java.util.List;
import java.util.Map;

public interface IDPWidgetFactory {

    void requestDrama(List<Long> ids, DramaCallback callback);

    /** One page (counted from 1) of the whole catalogue; a page past the end is empty. */
    void requestAllDrama(int page, int count, boolean fromCache, DramaCallback callback);

    IDPWidget createDramaDetail(DPWidgetDramaDetailParams params);

    IDPWidget createDraw(DPWidgetDrawParams params);

    IDPWidget createNewsTabs(DPWidgetNewsParams params);

    IDPWidget createNewsOneTab(DPWidgetNewsParams params);

    interface DramaCallback {
        void onSuccess(List<DPDrama> dramas, Map<String, Object> extra);

        void onError(int code, String message);
    }
}
