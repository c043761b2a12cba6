/*
 * Shows a two-page screen in which a RecyclerView grid acts as the tab bar above a ViewPager, both
 * driven by the same tabs list of TabItem. onViewCreated binds the views; initData then builds the
 * two routed fragments, gives each its selected and unselected icons, fills the tab adapter and
 * the pager adapter from tabs, and wires swipes and tab taps to setCurrentItem. setCurrentItem
 * resumes or pauses the first CSJVideoFragment page, moves the pager, and flips the
 * TabItem.selected flags. Only the rows whose flag changed are notified, and TabAdapter redraws
 * them with the icon and text colour that the flag picks.
 */
package com.syvetor.drama.review;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;
import com.syvetor.basis.base.adapter.CommonFragmentAdapter;
import com.syvetor.basis.base.fragment.BaseFragment;
import com.syvetor.basis.base.fragment.LayoutBaseFragment;
import com.syvetor.drama.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.DebugConfig;
import unnamed.DeviceInfoCollector;
import unnamed.StatusBarUtils2;
import unnamed.StringDecoder;
import unnamed.TabInfo;

@Route(path = "/Drama/ReviewFragment2")
public class ReviewFragment2 extends LayoutBaseFragment {

    private RecyclerView rlTab;
    private ViewPager viewPager;

    /**
     * Shared by both adapters, so grid position i is always pager page i. refreshTabUI changes the
     * selected flags in place.
     */
    private List<TabItem<LayoutBaseFragment>> tabs = new ArrayList<>();
    private AsyncListDiffer<TabItem<LayoutBaseFragment>> diffUtil;

    private TabAdapter tabAdapter;


    /**
     * Must run after initView, because it uses rlTab and viewPager. tabs is cleared first so that
     * a second run does not duplicate entries.
     */
    private void initData() {
        tabs.clear();
        tabAdapter = new TabAdapter();
        rlTab.setAdapter(tabAdapter);

        {
            // The first page is routed with no extras.
            final LayoutBaseFragment fragment1 = (LayoutBaseFragment) ARouter.getInstance().build(StringDecoder.decode(new byte[]{}, new byte[]{})).navigation();
            final TabItem<LayoutBaseFragment> tabItem = new TabItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), fragment1);
            tabItem.selectedIconRes = R.drawable.review2_tab_look_sj_select;
            tabItem.unselectedIconRes = R.drawable.review2_tab_look_sj_unselect;
            tabs.add(tabItem);
        }

        {
            // The second page is routed with a string argument (the channel id joined to a decoded
            // suffix) and one boolean extra set to false.
            final LayoutBaseFragment fragment = (LayoutBaseFragment) ARouter.getInstance()
                    .build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .withString(
                            StringDecoder.decode(new byte[]{}, new byte[]{}),
                            DeviceInfoCollector.getChannelId(DebugConfig.isDebug())+StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}),false)
                    .navigation();
            final TabItem<LayoutBaseFragment> tabItem = new TabItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), fragment);
            tabItem.selectedIconRes = R.drawable.review2_tab_look_wd_select;
            tabItem.unselectedIconRes = R.drawable.review2_tab_look_wd_unselect;
            tabs.add(tabItem);
        }

        // One grid column per tab keeps all tabs on a single row; two tabs give two columns.
        rlTab.setLayoutManager(new GridLayoutManager(this.getContext(), tabs.size()));
        // Both the identity check and the content check use equals, which compares the title, the
        // fragment, both icon ids and the selected flag.
        tabAdapter.setNewDiffData(new BaseQuickDiffCallback<TabItem<LayoutBaseFragment>>(tabs) {
            @Override
            public boolean areItemsTheSame(@NonNull TabItem<LayoutBaseFragment> oldItem, @NonNull TabItem<LayoutBaseFragment> newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areContentsTheSame(@NonNull TabItem<LayoutBaseFragment> oldItem, @NonNull TabItem<LayoutBaseFragment> newItem) {
                return oldItem.equals(newItem);
            }
        });


        final CommonFragmentAdapter<TabItem<LayoutBaseFragment>> pagerAdapter = new CommonFragmentAdapter<>(getChildFragmentManager(), tabs);
        viewPager.setAdapter(pagerAdapter);
        // With two tabs the limit is 1, so neither page is destroyed.
        viewPager.setOffscreenPageLimit(tabs.size() - 1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // A tap position doubles as a page index, because both adapters read from tabs.
        tabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                setCurrentItem(position);
            }
        });

        //默认选中tab: 第一个
        {
            // Marks tab 0 as selected and notifies its row, so the bar shows a highlight before
            // the user does anything.
            setCurrentItem(0);
        }
    }

    private void initView(View view) {
        viewPager = view.findViewById(R.id.viewPager);
        rlTab = view.findViewById(R.id.rl_tab);

    }

    /**
     * Notifies only the rows whose flag actually changes. Moving from 0 to 1 notifies rows 0 and
     * 1; selecting the current tab again notifies none. A null payload causes a full rebind
     * through convert.
     */
    private void refreshTabUI(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            if (i == position) {
                if (!tabs.get(i).selected) {
                    tabs.get(i).selected = true;
                    tabAdapter.notifyItemChanged(i, null);
                }
            } else {
                if (tabs.get(i).selected) {
                    tabs.get(i).selected = false;
                    tabAdapter.notifyItemChanged(i, null);
                }
            }
        }
    }

    /**
     * Only the first CSJVideoFragment in tabs is handled: it resumes when it sits at position and
     * pauses otherwise, and break ends the loop after it. Playback is set before the pager moves
     * and the tab bar redraws.
     */
    private void setCurrentItem(int position) {

        for (int i = 0; i < tabs.size(); i++) {
            final LayoutBaseFragment f = (LayoutBaseFragment) TabItem.fragmentOf(tabs.get(i));
            if (f instanceof CSJVideoFragment) {
                if (position == i) {
                    ((CSJVideoFragment) f).onVideoResume();
                } else {
                    ((CSJVideoFragment) f).onVideoPause();
                }
                break;
            }
        }

        // When the page changes, onPageSelected calls this method again with the same position.
        // ViewPager reports a selection only when the page changes, so the nested call stops
        // there, and its refreshTabUI finds every flag already set.
        viewPager.setCurrentItem(position);
        refreshTabUI(position);
    }

    @Override
    public int layoutResID() {
        return R.layout.video_fragment_audit_review_2;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initData, because initData reads the views it binds.
        StatusBarUtils2.setLightStatusBarMode(getActivity());
        initView(view);
        initData();
    }

    /**
     * Pairs a title and a fragment with two icon resources and a selected flag. It serves as the
     * TabInfo that CommonFragmentAdapter reads through getFragment and title.
     */
    public final static class TabItem<T extends BaseFragment> implements TabInfo {
        public final String tabTitle;
        private final T fragment;

        @DrawableRes
        public int selectedIconRes;

        @DrawableRes
        public int unselectedIconRes;

        /**
         * Changed only by refreshTabUI and read by TabAdapter to choose the icon and text colour.
         */
        public boolean selected;



        public TabItem(@NonNull String tabTitle,@NonNull T fragment) {
            this.tabTitle = tabTitle;
            this.fragment = fragment;
        }

        /**
         * Takes a raw TabItem and returns its fragment typed as BaseFragment, so callers must cast
         * it to a narrower type.
         */
        public static BaseFragment fragmentOf(TabItem tabItem){
            return (tabItem.fragment);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || TabItem.class != obj.getClass()) {
                return false;
            }
            final TabItem<T> other = (TabItem<T>) obj;
            return (selectedIconRes == other.selectedIconRes
                    && unselectedIconRes == other.unselectedIconRes
                    && selected == other.selected
                    && Objects.equals(this.tabTitle, other.tabTitle)
                    && Objects.equals(this.fragment, other.fragment));
        }

        @Override
        public int hashCode() {
            // Hashes the same fields that equals compares, so the hash changes whenever selected
            // changes.
            return Objects.hash(this.tabTitle, this.fragment
                    , selectedIconRes, unselectedIconRes, selected
            );
        }

        @Override
        public Fragment getFragment() {
            return fragment;
        }

        @Override
        public String title() {
            return tabTitle;
        }
    }

    /**
     * Inflates each row from the tab layout. It starts with an empty list, which setNewDiffData
     * fills.
     */
    public final static class TabAdapter extends BaseQuickAdapter<TabItem<LayoutBaseFragment>, BaseViewHolder> {
        public TabAdapter() {
            super(R.layout.video_fragment_audit_review_2_tab, new ArrayList<>());
        }

        @Override
        public void convertPayloads(@NonNull BaseViewHolder helper, TabItem<LayoutBaseFragment> itemTab, @NonNull List<Object> payloads) {
            super.convertPayloads(helper, itemTab, payloads);
            final int tabTextTvResId = R.id.tv_tab_text;
            helper.setText(tabTextTvResId, itemTab.tabTitle);
            helper.setTextColor(tabTextTvResId, Color.parseColor(itemTab.selected ? StringDecoder.decode(new byte[]{}, new byte[]{}):StringDecoder.decode(new byte[]{}, new byte[]{})));

            helper.setImageResource(R.id.iv_tab_icon,itemTab.selected ? itemTab.selectedIconRes:itemTab.unselectedIconRes);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, TabItem item) {
            final int tabTextTvResId = R.id.tv_tab_text;
            helper.setText(tabTextTvResId, item.tabTitle);
            helper.setTextColor(tabTextTvResId, Color.parseColor(item.selected ? StringDecoder.decode(new byte[]{}, new byte[]{}):StringDecoder.decode(new byte[]{}, new byte[]{})));

            helper.setImageResource(R.id.iv_tab_icon,item.selected ? item.selectedIconRes:item.unselectedIconRes);
        }
    }
}
