/*
 * Part of the Pangle content SDK stand-in (com.bytedance.sdk.dp): the widget factory. Drama requests are
 * answered from the catalogue on the main thread, as the SDK calls back; widgets show the catalogue's items.
 */
package com.bytedance.sdk.dp;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class DPWidgetFactory implements IDPWidgetFactory {

    private final DPCatalogue catalogue;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    DPWidgetFactory(DPCatalogue catalogue) {
        this.catalogue = catalogue;
    }

    /**
     * Answers from the local catalogue and always succeeds, dropping ids it does not know, where
     * the SDK asks its server and can report an error.
     */
    @Override
    public void requestDrama(List<Long> ids, DramaCallback callback) {
        List<DPDrama> found = new ArrayList<>();
        if (ids != null) {
            for (Long id : ids) {
                DPDrama drama = id == null ? null : catalogue.find(id);
                if (drama != null) {
                    found.add(DPCatalogue.copy(drama));
                }
            }
        }
        mainHandler.post(() -> callback.onSuccess(found, new HashMap<>()));
    }

    @Override
    public void requestAllDrama(int page, int count, boolean fromCache, DramaCallback callback) {
        if (page < 1 || count < 1) {
            mainHandler.post(() -> callback.onError(-1, "page counts from 1, count must be positive"));
            return;
        }
        List<DPDrama> found = new ArrayList<>();
        long start = (long) (page - 1) * count;
        long end = Math.min(start + count, catalogue.dramas.size());
        for (long i = start; i < end; i++) {
            found.add(DPCatalogue.copy(catalogue.dramas.get((int) i)));
        }
        mainHandler.post(() -> callback.onSuccess(found, new HashMap<>()));
    }

    @Override
    public IDPWidget createDramaDetail(DPWidgetDramaDetailParams params) {
        DPDrama drama = catalogue.find(params.id);
        return new DPDramaWidget(drama == null ? null : DPCatalogue.copy(drama), params);
    }

    @Override
    public IDPWidget createDraw(DPWidgetDrawParams params) {
        return new DPDrawWidget(catalogue.videos, params);
    }

    @Override
    public IDPWidget createNewsTabs(DPWidgetNewsParams params) {
        return new DPNewsWidget(catalogue.newsOf(null), params);
    }

    @Override
    public IDPWidget createNewsOneTab(DPWidgetNewsParams params) {
        return new DPNewsWidget(catalogue.newsOf(params.channelCategory), params);
    }
}
