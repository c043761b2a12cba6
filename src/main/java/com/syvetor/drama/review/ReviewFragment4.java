/*
 * Builds a bottom-tab host screen: a list of Tab records pairs each label and icon pair with a
 * page fragment, a RecyclerView grid draws the tab buttons and a ViewPager shows the pages. Both
 * views read the same tabs list, so index i is both button i and page i. Swipes and button taps
 * both go through setCurrentItem, which moves the pager and then updates each tab's selected flag
 * and rebinds the rows that changed. onViewCreated must run initView before initData, because
 * initData uses the views that initView looks up.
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

import unnamed.DebugFlags;
import unnamed.StringDecoder;
import unnamed.TabInfo;
import unnamed.StatusBarUtils2;
import unnamed.DeviceInfo2;
import unnamed.DeviceInfoCollector;
import unnamed.InstallerChecker;

@Route(path = "/Drama/ReviewFragment4")
public class ReviewFragment4 extends LayoutBaseFragment {

    /** A bottom tab: its title, page fragment, icons and selection state. */
    public static final class Tab<T extends BaseFragment> implements TabInfo {
        public final String label;
        private final T fragment;
        @DrawableRes
        public int selectedIconRes;
        @DrawableRes
        public int unselectedIconRes;
        /**
         * selected is mutable and is part of equals and hashCode, so a Tab's hash changes each
         * time its selection flips.
         */
        public boolean selected;

        public Tab(String label, T fragment) {
            this.label = label;
            this.fragment = fragment;
        }

        /**
         * All five fields are compared, so two tabs with the same label and fragment are unequal
         * if their selection or icons differ.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || Tab.class != o.getClass()) return false;
            Tab<?> tab = (Tab<?>) o;
            return selectedIconRes == tab.selectedIconRes &&
                    unselectedIconRes == tab.unselectedIconRes &&
                    selected == tab.selected &&
                    Objects.equals(label, tab.label) &&
                    Objects.equals(fragment, tab.fragment);
        }

        @Override
        public int hashCode() {
            return Objects.hash(label, fragment, selectedIconRes, unselectedIconRes, selected);
        }

        @Override
        public Fragment getFragment() {
            return this.fragment;
        }

        @Override
        public String title() {
            return this.label;
        }
    }

    /**
     * Starts with an empty list; rows arrive only through the diff data set in initData.
     */
    public static final class TabAdapter extends BaseQuickAdapter<Tab<LayoutBaseFragment>, BaseViewHolder> {
        public TabAdapter() {
            super(R.layout.video_fragment_audit_review_4_tab, new ArrayList<>());
        }

        /**
         * Repeats the binding in convert, so a row shows the same label, colour and icon whichever
         * bind path the library takes.
         */
        @Override
        public void convertPayloads(@NonNull BaseViewHolder helper, Tab<LayoutBaseFragment> item, @NonNull List<Object> payloads) {
            super.convertPayloads(helper, item, payloads);
            int id_tv_tab_text = R.id.tv_tab_text;
            helper.setText(id_tv_tab_text, item.label);
            // One of two decoded colour strings is picked by the selected flag; Color.parseColor
            // throws IllegalArgumentException if that string is not a valid colour.
            helper.setTextColor(id_tv_tab_text, Color.parseColor(item.selected ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{})));
            helper.setImageResource(R.id.iv_tab_icon, item.selected ? item.selectedIconRes : item.unselectedIconRes);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, Tab item) {
            int id_tv_tab_text = R.id.tv_tab_text;
            helper.setText(id_tv_tab_text, item.label);
            helper.setTextColor(id_tv_tab_text, Color.parseColor(item.selected ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{})));
            helper.setImageResource(R.id.iv_tab_icon, item.selected ? item.selectedIconRes : item.unselectedIconRes);
        }
    }

    /**
     * List order is page order: entry i is both RecyclerView row i and ViewPager page i, which
     * setCurrentItem relies on.
     */
    private List<Tab<LayoutBaseFragment>> tabs = new ArrayList<>();
    private TabAdapter tabAdapter;
    private AsyncListDiffer<Tab<LayoutBaseFragment>> diffUtil;

    private ViewPager viewPager;
    private RecyclerView rlTab;

    /**
     * Clearing first means that running this again on a recreated view does not add duplicate
     * tabs, since this field outlives the view.
     */
    private void initData() {
        tabs.clear();
        tabAdapter = new TabAdapter();
        rlTab.setAdapter(tabAdapter);

        // ARouter resolves a decoded route to a fragment instance and passes it a string built
        // from the channel id plus a decoded suffix, and two boolean extras (false, then true).
        LayoutBaseFragment topic = (LayoutBaseFragment) ARouter.getInstance().build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withString(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoCollector.getChannelId(DebugFlags.isDebug()) + StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false)
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true)
                .navigation();

        Tab tab = new Tab<>(StringDecoder.decode(new byte[]{}, new byte[]{}), topic);
        tab.selectedIconRes = R.drawable.review4_topic_sel;
        tab.unselectedIconRes = R.drawable.review4_topic_nor;
        tabs.add(tab);

        // The news tab is added only outside store set C and outside the channel checked below, so
        // there are 3 or 4 tabs and every count derived from tabs.size() varies with it.
        if (!InstallerChecker.isFromStoreSetC(getContext()) && !isKsdjZiXunHideChannel()) {
            Tab newsTab = new Tab<>(StringDecoder.decode(new byte[]{}, new byte[]{}), TabBaiduNewsFragment4.newInstance());
            newsTab.selectedIconRes = R.drawable.review4_new_sel;
            newsTab.unselectedIconRes = R.drawable.review4_new_nor;
            tabs.add(newsTab);
        }


        LayoutBaseFragment text = (LayoutBaseFragment) ARouter.getInstance().build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withString(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoCollector.getChannelId(DebugFlags.isDebug()) + StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false)
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true)
                .navigation();

        Tab textTab = new Tab<>(StringDecoder.decode(new byte[]{}, new byte[]{}), text);
        textTab.selectedIconRes = R.drawable.review4_text_sel;
        textTab.unselectedIconRes = R.drawable.review4_text_nor;
        tabs.add(textTab);

        // Same building steps as the pages above, but the two boolean extras are reversed (true,
        // then false).
        LayoutBaseFragment my = (LayoutBaseFragment) ARouter.getInstance().build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withString(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceInfoCollector.getChannelId(DebugFlags.isDebug()) + StringDecoder.decode(new byte[]{}, new byte[]{}))
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true)
                .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false)
                .navigation();

        Tab myTab = new Tab<>(StringDecoder.decode(new byte[]{}, new byte[]{}), my);
        myTab.selectedIconRes = R.drawable.review4_mine_sel;
        myTab.unselectedIconRes = R.drawable.review4_mine_nor;
        tabs.add(myTab);

        // One column per tab keeps all buttons on a single row; for example, 4 tabs give 4 equal
        // columns.
        rlTab.setLayoutManager(new GridLayoutManager(getContext(), tabs.size()));

        // The adapter list starts empty, so on first load every tab is an insert; both checks use
        // full equals, so any field change counts as a different item.
        tabAdapter.setNewDiffData(new BaseQuickDiffCallback<Tab<LayoutBaseFragment>>(tabs) {
            @Override
            public boolean areItemsTheSame(@NonNull Tab<LayoutBaseFragment> oldItem, @NonNull Tab<LayoutBaseFragment> newItem) {
                return oldItem.equals(newItem);
            }

            @Override
            public boolean areContentsTheSame(@NonNull Tab<LayoutBaseFragment> oldItem, @NonNull Tab<LayoutBaseFragment> newItem) {
                return oldItem.equals(newItem);
            }
        });

        // Uses the child fragment manager because the pages are nested inside this fragment.
        CommonFragmentAdapter commonFragmentAdapter = new CommonFragmentAdapter<>(getChildFragmentManager(), tabs);
        viewPager.setAdapter(commonFragmentAdapter);
        // A limit of size minus one keeps every page alive; with 4 tabs the limit is 3, so swiping
        // never destroys a page.
        viewPager.setOffscreenPageLimit(tabs.size() - 1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // By now the pager is already on this position, so only the tab highlight actually
                // changes.
                setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tap moves the pager, which then fires onPageSelected and calls
                // setCurrentItem a second time; refreshTabUI skips unchanged tabs, so that second
                // pass rebinds nothing.
                setCurrentItem(position);
            }
        });
        // Every tab starts unselected, so this marks tab 0 and shows the first page.
        setCurrentItem(0);
    }

    /**
     * These lookups must come before initData, which reads both fields.
     */
    private void initView(View view) {
        viewPager = view.findViewById(R.id.viewPager);
        rlTab = view.findViewById(R.id.rl_tab);
    }

    private boolean isKsdjZiXunHideChannel() {
        // Returns true only when DeviceInfo2.infoText42 matches a decoded value and the installer
        // falls into any of the four store sets.
        if (DeviceInfo2.infoText42.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return InstallerChecker.isFromStoreSetB(getContext())
                    || InstallerChecker.isFromStoreSetC(getContext())
                    || InstallerChecker.isFromStoreSetD(getContext())
                    || InstallerChecker.isFromStoreSetA(getContext());
        }
        return false;
    }

    /** Selects only the tab at index and refreshes the tabs whose state changed. */
    private void refreshTabUI(int index) {
        // Example: tab 0 is selected and index is 2; tab 0 is cleared and rebound, tab 2 is set
        // and rebound, and tabs 1 and 3 are skipped, so two rows refresh.
        for (int i = 0; i < tabs.size(); i++) {
            if (i == index) {
                if (tabs.get(i).selected) {
                    continue;
                } else {
                    tabs.get(i).selected = true;
                }
            } else {
                if (tabs.get(i).selected) {
                    tabs.get(i).selected = false;
                } else {
                    continue;
                }
            }
            // Reached only when a tab's flag actually changed, because both unchanged branches use
            // continue.
            tabAdapter.notifyItemChanged(i, null);
        }

    }

    private void setCurrentItem(int index) {
        // The pager moves first; the highlight then follows the same index.
        viewPager.setCurrentItem(index);
        refreshTabUI(index);
    }

    @Override
    public int layoutResID() {
        return R.layout.video_fragment_audit_review_4;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the status bar style for the hosting activity before the views are filled.
        StatusBarUtils2.setLightStatusBarMode(getActivity());
        initView(view);
        initData();
    }
}
