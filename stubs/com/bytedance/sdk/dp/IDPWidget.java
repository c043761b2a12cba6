/* Stand-in for the Pangle content SDK's widget (com.bytedance.sdk.dp): a page the app places as a fragment; what a page
 * does not do is a no-op. */
package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();

    default void setCurrentDramaIndex(int index) {
    }

    default int getCurrentDramaIndex() {
        return 0;
    }

    default void backRefresh() {
    }

    default boolean canBackPress() {
        return true;
    }

    default void destroy() {
    }

    default void seekTo(long position) {
    }

    default void refresh() {
    }

    default void scrollToTop() {
    }

    default void setCurrentPage(int page) {
    }
}
