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

    @Override
    public void backRefresh() {
    }

    @Override
    public boolean canBackPress() {
        return true;
    }

    @Override
    public void destroy() {
    }

    @Override
    public void seekTo(long position) {
        // nothing plays here, so there is nothing to seek
    }

    @Override
    public void refresh() {
    }

    @Override
    public void scrollToTop() {
    }

    @Override
    public void setCurrentPage(int page) {
    }
}
