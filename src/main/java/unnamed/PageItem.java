package unnamed;

import androidx.fragment.app.Fragment;

/** A page of the review screen's pager: its title and fragment. */
public class PageItem<T extends Fragment> implements TabInfo {

    private final String title;
    private final T fragment;

    public PageItem(String title, T fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public String title() {
        return title;
    }
}
