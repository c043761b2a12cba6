/*
 * Feeds a ViewPager from a list of tabs. Each page's fragment and title are read from the tab at
 * that position, and the page count is the list's size.
 */
package com.syvetor.basis.base.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import unnamed.TabInfo;

/** A ViewPager adapter over a list of tabs: each page is the tab's fragment, titled with the tab's title. */
public class CommonFragmentAdapter<T extends TabInfo> extends FragmentPagerAdapter {

    /**
     * The list is held as given, not copied. Changing it changes the pages, which the pager learns
     * of only through notifyDataSetChanged.
     */
    private final List<T> tabs;

    public CommonFragmentAdapter(@NonNull FragmentManager fragmentManager, @NonNull List<T> tabs) {
        // With this behaviour, only the page on screen is resumed.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabs = tabs;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return tabs.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title();
    }
}
