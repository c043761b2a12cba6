/* Part of the Pangle content SDK stand-in (com.bytedance.sdk.dp): the drama page widget over DPDramaFragment. */
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

final class DPDramaWidget implements IDPWidget {

    private final DPDramaFragment fragment = new DPDramaFragment();

    DPDramaWidget(DPDrama drama, DPWidgetDramaDetailParams params) {
        fragment.setDrama(drama, params.index, params.detailConfig);
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public void setCurrentDramaIndex(int index) {
        fragment.selectEpisode(index);
    }

    @Override
    public int getCurrentDramaIndex() {
        return fragment.getIndex();
    }
}
