/* Stand-in for the Pangle content SDK's widget (com.bytedance.sdk.dp): a page the app places as a fragment. */
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();

    void setCurrentDramaIndex(int index);

    int getCurrentDramaIndex();

    void backRefresh();

    boolean canBackPress();

    void destroy();

    void seekTo(long position);

    void refresh();

    void scrollToTop();

    void setCurrentPage(int page);
}
