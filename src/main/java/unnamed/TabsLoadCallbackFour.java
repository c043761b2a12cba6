package unnamed;

import com.syvetor.drama.review.TabBaiduNewsFragment4;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Hands the loaded news tabs to the news page of the fourth review screen. */
public class TabsLoadCallbackFour implements Function1<List<String>, Unit> {

    private final TabBaiduNewsFragment4 fragment;

    public TabsLoadCallbackFour(TabBaiduNewsFragment4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public Unit invoke(List<String> tabs) {
        return fragment.onTabsLoaded(tabs);
    }
}
