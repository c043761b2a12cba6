/*
 * Shows a row of news tabs over a swipeable pager, built from a list of tab strings that the news
 * provider loads. onViewCreated binds the pager, tab strip and divider, may grow a status-bar
 * spacer, and then starts an asynchronous load that is handed a TabsLoadCallback holding this
 * fragment. onTabsLoaded is the public entry that passes a loaded list to populateTabs.
 * populateTabs rebuilds SHOW_TABS and installs a new TabPagerAdapter over it. The views must
 * already be bound when a list arrives, because populateTabs uses viewPager and newTopTab
 * directly.
 */
package com.syvetor.drama.review;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.syvetor.basis.base.fragment.LayoutBaseFragment;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.drama.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChannelInfoProvider;
import unnamed.ContentRequest;
import unnamed.StatusBarUtils2;
import unnamed.StringDecoder;
import unnamed.TabsLoadCallback;
import kotlin.Unit;

public class TabBaiduNewsFragment extends LayoutBaseFragment {

    private ViewPager viewPager;
    private TabLayout newTopTab;

    /**
     * The adapter keeps a reference to this same list rather than a copy, so clearing or refilling
     * it changes what the current adapter reports.
     */
    private final List<TabEntry> SHOW_TABS = new ArrayList<>();

    /**
     * A null list leaves the existing tabs and adapter as they were. Each element is cast to
     * String, so any other element type throws ClassCastException. Strings that lack the separator
     * are skipped. The null return serves as the Unit value for Kotlin callers.
     */
    private Unit populateTabs(List list) {
        if (null != list) {
            SHOW_TABS.clear();
            for (int i = 0; i < list.size(); i++) {
                String title = (String) list.get(i);
                if (title.contains(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}))) {
                    String[] st = title.split(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}));
                    // Part 0 becomes the tab title and part 1 the channel. Any further parts are
                    // ignored.
                    TabEntry tabEntry = new TabEntry(st[0], st[1]);
                    // The item fragment gets the whole original string, not only the channel part,
                    // along with a refresh flag of true.
                    tabEntry.fragment = TabBaiduNewsItemFragment.newInstance(title, true,
                            StringDecoder.decode(
                                    new byte[]{},
                                    new byte[]{}),
                            StringDecoder.decode(
                                    new byte[]{},
                                    new byte[]{}));
                    SHOW_TABS.add(tabEntry);
                }
            }
            // Every load builds a new adapter, which replaces the one already on the pager.
            TabPagerAdapter mPagerAdapter = new TabPagerAdapter(this, SHOW_TABS);

            viewPager.setAdapter(mPagerAdapter);
            // The limit counts the raw input list, skipped strings included. For example, five
            // strings give a limit of four, so neighbouring pages stay alive instead of being
            // recreated on swipe.
            viewPager.setOffscreenPageLimit(list.size() - 1);
            // This runs after setAdapter because the tab strip takes its labels from the adapter's
            // getPageTitle.
            newTopTab.setupWithViewPager(viewPager);
        }
        return null;
    }

    /**
     * Pages are owned by the host's child fragment manager. getItem returns the fragment prebuilt
     * in populateTabs rather than creating one.
     */
    public static class TabPagerAdapter extends FragmentStatePagerAdapter {

        private final List<TabEntry> tabs;

        public TabPagerAdapter(@NonNull Fragment fragment, List<TabEntry> tabs) {
            super(fragment.getChildFragmentManager());
            this.tabs = tabs;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }


        @Override
        @NonNull
        public Fragment getItem(int position) {
            return tabs.get(position).fragment;
        }


        public List<TabEntry> getTabs() {
            return tabs;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).title;
        }
    }

    /**
     * Equivalent to newInstance(false), so the status-bar spacer keeps its layout height.
     */
    public static TabBaiduNewsFragment newInstance() {
        return newInstance(false);
    }

    @Override
    public int layoutResID() {
        return R.layout.video_tabs_news_view_fragment_layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = view.findViewById(R.id.tab_news_view_pager);
        newTopTab = view.findViewById(R.id.news_top_tab);
        View vDivider = view.findViewById(R.id.v_divider);

        // The spacer takes the system status bar height only when the flag stored by
        // newInstance(boolean) is true. With no arguments, or with false, the layout height is
        // kept.
        if (getArguments() != null) {
            if (getArguments().getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false)) {
                view.findViewById(R.id.status_bar).getLayoutParams().height = StatusBarUtils2.getStatusBarHeight(getActivity());
            }
        }
        vDivider.setBackgroundColor(getResources().getColor(R.color.color_cccccc));
        ContentRequest contentRequest = new ContentRequest();
        contentRequest.contentType = StringDecoder.decode(new byte[]{},
                new byte[]{});
        // The request targets the news channel id from ChannelInfoProvider.
        contentRequest.channelId = ChannelInfoProvider.getInstance().getNewsChannel().getId();
        ComponentManager.Companion.getInstance().getNewsProvider().loadContent(getContext(), contentRequest, new TabsLoadCallback(this));

    }


    /**
     * The adapter reads only title and fragment. channel is stored but is not used in this class.
     */
    public static class TabEntry {
        public TabEntry(String title, String channel) {
            this.title = title;
            this.channel = channel;
        }

        public String title;
        public String channel;
        public Fragment fragment;
    }

    public static TabBaiduNewsFragment newInstance(boolean tabMarginStatusBar) {
        TabBaiduNewsFragment newsFragment = new TabBaiduNewsFragment();
        Bundle args = new Bundle();
        args.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), tabMarginStatusBar);
        newsFragment.setArguments(args);
        return newsFragment;
    }

    /**
     * Public entry for the load result. It forwards the list to populateTabs and returns null as
     * Unit.
     */
    public Unit onTabsLoaded(List list) {
        populateTabs(list);
        return null;
    }
}
