package unnamed;

import com.syvetor.drama.review.TabBaiduNewsFragment;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Hands the loaded news tabs to the review screen's news page. */
public class TabsLoadCallback implements Function1<List<String>, Unit> {

    private final TabBaiduNewsFragment fragment;

    public TabsLoadCallback(TabBaiduNewsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(List<String> tabs) {
        return fragment.onTabsLoaded(tabs);
    }
}
