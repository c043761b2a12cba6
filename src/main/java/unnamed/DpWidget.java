package unnamed;

import androidx.fragment.app.Fragment;

/** A content SDK's drama play page, as the app drives it: its fragment, the episode it plays, and its page commands. */
public interface DpWidget {
    Fragment getFragment();

    void setCurrentDramaIndex(int index);

    int getCurrentDramaIndex();

    void backRefresh();

    boolean canBackPress();

    void destroy();

    void seekTo(int index, long position);

    void refresh();

    void scrollToTop();
}
