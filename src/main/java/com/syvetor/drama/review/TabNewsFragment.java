/*
 * Shows a strip of news tabs above a swipeable pager, with one page per channel. The constructor
 * fills a fixed list of eleven title and channel pairs. Each time the view is created,
 * onViewCreated copies that list, gives each entry a new TabNewsItemFragment for its channel, and
 * hands the list to TabPagerAdapter. The adapter serves those prebuilt fragments and their titles
 * to the ViewPager, and the TabLayout is bound to the pager. A boolean argument set by newInstance
 * decides whether a view is sized to the status bar height.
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
import com.syvetor.drama.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.StatusBarUtils2;
import unnamed.StringDecoder;

public class TabNewsFragment extends LayoutBaseFragment {

    private ViewPager viewPager;

    /**
     * Instance field despite the constant-style name; filled once per fragment object in the
     * constructor and used as the source list on every view creation.
     */
    private final List<TabEntry> GREEN_TABS = new ArrayList<>();
    /**
     * The adapter keeps this exact list by reference, so clearing or refilling it changes what the
     * current adapter reports.
     */
    private final List<TabEntry> SHOW_TABS = new ArrayList<>();

    private TabLayout newTopTab;

    public TabNewsFragment() {
        GREEN_TABS.add(new TabEntry(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
        GREEN_TABS.add(new TabEntry(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
        GREEN_TABS.add(new TabEntry(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
        GREEN_TABS.add(new TabEntry(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
        GREEN_TABS.add(new TabEntry(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
        GREEN_TABS.add(new TabEntry(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
        GREEN_TABS.add(new TabEntry(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
        GREEN_TABS.add(new TabEntry(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
        GREEN_TABS.add(new TabEntry(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
        GREEN_TABS.add(new TabEntry(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
        GREEN_TABS.add(new TabEntry(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    /**
     * Defaults to no status bar spacing.
     */
    public static TabNewsFragment newInstance() {
        return newInstance(false);
    }

    /**
     * The flag goes into the arguments Bundle rather than a field, so it is still there when the
     * FragmentManager recreates the fragment; onViewCreated reads it back.
     */
    public static TabNewsFragment newInstance(boolean topMarginStatusBar) {
        TabNewsFragment fragment = new TabNewsFragment();
        Bundle args = new Bundle();
        args.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), topMarginStatusBar);
        fragment.setArguments(args);
        return fragment;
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
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = view.findViewById(R.id.tab_news_view_pager);
        newTopTab = view.findViewById(R.id.news_top_tab);
        View divider = view.findViewById(R.id.v_divider);
        // Only with the flag set is the status_bar view given the status bar height; otherwise it
        // keeps its layout-defined height.
        if (getArguments() != null 
            && getArguments().getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false)) {
            View statusBarView = view.findViewById(R.id.status_bar);
            statusBarView.getLayoutParams().height = StatusBarUtils2.getStatusBarHeight(getActivity());
        }
        divider.setBackgroundColor(getResources().getColor(R.color.color_cccccc));
        // The view may be recreated; start from a fresh copy of the tabs
        SHOW_TABS.clear();
        // addAll copies references only, so these are the same TabEntry objects held in
        // GREEN_TABS, and the loop below overwrites their fragment field on each view creation.
        SHOW_TABS.addAll(GREEN_TABS);
        for (int i = 0; i < SHOW_TABS.size(); i++) {
            TabEntry entry = SHOW_TABS.get(i);
            // Every page is created with needRefresh set to true.
            entry.fragment = TabNewsItemFragment.newInstance(entry.channel, true);
        }
        // The adapter uses this fragment's child FragmentManager, so the page fragments are nested
        // in this fragment and live within its lifecycle.
        TabPagerAdapter adapter = new TabPagerAdapter(this, SHOW_TABS);
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page and takes each tab's text from
        // getPageTitle.
        newTopTab.setupWithViewPager(viewPager);
    }

    /**
     * Adapts a list of TabEntry objects to the pager, using the list's size and order for page
     * count, page fragments and titles.
     */
    public static class TabPagerAdapter extends FragmentStatePagerAdapter {

        private final List<TabEntry> tabs;

        public TabPagerAdapter(@NonNull final Fragment fragment, final List<TabEntry> tabs) {
            super(fragment.getChildFragmentManager());
            this.tabs = tabs;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @NonNull
        @Override
        public Fragment getItem(final int position) {
            // Returns the fragment already stored on the entry instead of building one, so
            // onViewCreated must have filled every entry's fragment first; position must lie in 0
            // to size minus 1.
            return tabs.get(position).fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(final int position) {
            return tabs.get(position).title;
        }

        public List<TabEntry> getTabs() {
            return tabs;
        }
    }

    /**
     * Mutable holder pairing a tab title and channel with the page fragment assigned to it in
     * onViewCreated.
     */
    public static class TabEntry {
        public String title;
        public String channel;
        public Fragment fragment;

        public TabEntry(final String title, final String channel) {
            this.title = title;
            this.channel = channel;
        }
    }
}
