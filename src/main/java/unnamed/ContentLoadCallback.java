package unnamed;

import androidx.fragment.app.Fragment;

import com.syvetor.drama.review.TabBaiduNewsItemFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Hands a news tab's loaded feed page, and the action that refreshes it, to the tab's page. */
public class ContentLoadCallback implements Function2<Fragment, Runnable, Unit> {

    private final TabBaiduNewsItemFragment fragment;

    public ContentLoadCallback(TabBaiduNewsItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(Fragment feed, Runnable refresh) {
        return fragment.onDpFragmentReady(feed, refresh);
    }
}
