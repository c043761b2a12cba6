package unnamed;

import androidx.fragment.app.Fragment;

/** A tab of the review pages: its page fragment and title. */
public interface TabInfo {

    Fragment getFragment();

    String title();
}
