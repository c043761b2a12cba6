/*
 * Part of the Pangle content SDK stand-in (com.bytedance.sdk.dp): a draw (short-video feed) page. It lists
 * its videos, marks the current one and reports each move to another item to the listener.
 */
package com.bytedance.sdk.dp;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class DPDrawWidget implements IDPWidget {

    private final DrawFragment fragment = new DrawFragment();

    DPDrawWidget(List<String> videos, DPWidgetDrawParams params) {
        fragment.videos = new ArrayList<>(videos);
        fragment.listener = params.listener;
    }

    public static class DrawFragment extends DPPageFragment {
        List<String> videos = new ArrayList<>();
        IDPDrawListener listener;
        private int current = -1;

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (current < 0) {
                moveTo(0);
            } else {
                showVideos();
            }
        }

        void moveTo(int position) {
            if (position < 0 || position >= videos.size() || position == current) {
                return;
            }
            current = position;
            showVideos();
            if (listener != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("position", position);
                map.put("title", videos.get(position));
                listener.onDPPageChange(position, map);
            }
        }

        /**
         * Draws the whole feed as text rows with "> " before the current item, where the SDK's
         * draw page plays one video at a time full screen.
         */
        private void showVideos() {
            List<String> rows = new ArrayList<>();
            for (int i = 0; i < videos.size(); i++) {
                rows.add((i == current ? "> " : "  ") + videos.get(i));
            }
            setRows(rows, null);
        }
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public void scrollToTop() {
        fragment.moveTo(0);
    }

    @Override
    public void setCurrentPage(int page) {
        fragment.moveTo(page);
    }
}
