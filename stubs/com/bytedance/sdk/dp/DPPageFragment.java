/* Part of the Pangle content SDK stand-in (com.bytedance.sdk.dp): a widget's page, its items as rows of text. */
package com.bytedance.sdk.dp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class DPPageFragment extends Fragment {

    private final List<CharSequence> rows = new ArrayList<>();
    private final List<View.OnClickListener> clicks = new ArrayList<>();
    private LinearLayout list;
    int bottomPadding;

    void setRows(List<? extends CharSequence> texts, List<View.OnClickListener> actions) {
        rows.clear();
        clicks.clear();
        rows.addAll(texts);
        for (int i = 0; i < texts.size(); i++) {
            clicks.add(actions != null && i < actions.size() ? actions.get(i) : null);
        }
        showRows();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(inflater.getContext());
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setPadding(0, 0, 0, bottomPadding);
        scroll.addView(list);
        showRows();
        return scroll;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        list = null;
    }

    private void showRows() {
        if (list == null) {
            return;
        }
        list.removeAllViews();
        for (int i = 0; i < rows.size(); i++) {
            TextView row = new TextView(list.getContext());
            row.setText(rows.get(i));
            row.setPadding(24, 16, 24, 16);
            row.setOnClickListener(clicks.get(i));
            list.addView(row);
        }
    }
}
