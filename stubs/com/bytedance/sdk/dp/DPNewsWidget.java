/*
 * Part of the Pangle content SDK stand-in (com.bytedance.sdk.dp): a news page. It lists its channel's items,
 * reports the refresh around the first showing and a tap on an item ("title", "category") to the listener.
 */
package com.bytedance.sdk.dp;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class DPNewsWidget implements IDPWidget {

    private final NewsFragment fragment = new NewsFragment();

    DPNewsWidget(List<String[]> items, DPWidgetNewsParams params) {
        fragment.items = new ArrayList<>(items);
        fragment.listener = params.listener;
    }

    public static class NewsFragment extends DPPageFragment {
        List<String[]> items = new ArrayList<>();
        IDPNewsListener listener;
        private boolean refreshed;

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Refresh start and finish are reported within this one call and only on the first
            // view, with nothing loaded between, whereas the SDK fetches its feed before reporting
            // the finish.
            if (!refreshed && listener != null) {
                listener.onDPRefreshStart();
            }
            List<String> titles = new ArrayList<>();
            List<View.OnClickListener> actions = new ArrayList<>();
            for (String[] item : items) {
                titles.add(item[0]);
                actions.add(v -> {
                    if (listener != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("title", item[0]);
                        map.put("category", item[1]);
                        listener.onDPNewsItemClick(map);
                    }
                });
            }
            setRows(titles, actions);
            if (!refreshed && listener != null) {
                listener.onDPRefreshFinish();
            }
            refreshed = true;
        }
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }
}
