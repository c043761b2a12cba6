package com.syvetor.drama.review;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import unnamed.DeviceInfo2;
import unnamed.DeviceInfoCollector;
import unnamed.InstallerChecker;
import unnamed.StatusBarUtils2;
import unnamed.StringDecoder;
import unnamed.TabInfo;

/**
 * 审核页面
 */
@Route(path = "/Drama/ReviewFragment3")
public class ReviewFragment3 extends LayoutBaseFragment {
    private              ViewPager viewPager;
    
    private List<TabItem<LayoutBaseFragment>> tabs = new ArrayList<>();
    private AsyncListDiffer<TabItem<LayoutBaseFragment>> diffUtil;
    private RecyclerView                                 rlTab;
    private TabAdapter                                   tabAdapter;
    
    @Override
    public int layoutResID() {
        return R.layout.video_fragment_audit_review_3;
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StatusBarUtils2.setLightStatusBarMode(getActivity());
        initView(view);
        initData();
    }
    
    private void initView(View view) {
        viewPager = view.findViewById(R.id.viewPager);
        rlTab = view.findViewById(R.id.rl_tab);
    }
    
    private void initData() {
        tabs.clear();
        tabAdapter = new TabAdapter();
        rlTab.setAdapter(tabAdapter);
        
        LayoutBaseFragment lookTqBase = (LayoutBaseFragment) ARouter.getInstance()
                                                                    .build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                                                    .withString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                                                            DeviceInfoCollector.getChannelId(DebugConfig.isDebug()) +
                                                                            StringDecoder.decode(new byte[]{}, new byte[]{}))
                                                                    .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false)
                                                                    .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true)
                                                                    .navigation();
        
        TabItem<LayoutBaseFragment> lookTqItem = new TabItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), lookTqBase);
        lookTqItem.selectedIconRes = R.drawable.review2_tab_look_tq_select;
        lookTqItem.unselectedIconRes = R.drawable.review2_tab_look_tq_unselect;
        tabs.add(lookTqItem);
        
        LayoutBaseFragment lookYsBase = (LayoutBaseFragment) ARouter.getInstance()
                                                                    .build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                                                    .withString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                                                            DeviceInfoCollector.getChannelId(DebugConfig.isDebug()) +
                                                                            StringDecoder.decode(new byte[]{}, new byte[]{}))
                                                                    .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true)
                                                                    .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false)
                                                                    .navigation();
        TabItem<LayoutBaseFragment> lookYsItem = new TabItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), lookYsBase);
        lookYsItem.selectedIconRes = R.drawable.review2_tab_look_ys_select;
        lookYsItem.unselectedIconRes = R.drawable.review2_tab_look_ys_unselect;
        tabs.add(lookYsItem);
        
        if (!TextUtils.isEmpty(DeviceInfo2.authInfo) && !InstallerChecker.isTrustedEnvironment(getContext())
                && !InstallerChecker.isFromStoreSetE(getContext())) {
            TabItem<LayoutBaseFragment> baiduTab = new TabItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    TabBaiduNewsFragment.newInstance(true));
            baiduTab.selectedIconRes = R.drawable.review2_tab_look_sj_select;
            baiduTab.unselectedIconRes = R.drawable.review2_tab_look_sj_unselect;
            tabs.add(baiduTab);
        }
        
        LayoutBaseFragment lookTabMWBase = (LayoutBaseFragment) ARouter.getInstance()
                                                                       .build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                                                       .withString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                                                               DeviceInfoCollector.getChannelId(DebugConfig.isDebug()) +
                                                                               StringDecoder.decode(new byte[]{}, new byte[]{}))
                                                                       .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true)
                                                                       .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false)
                                                                       .navigation();
        
        TabItem<LayoutBaseFragment> lookTabMWItem = new TabItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), lookTabMWBase);
        lookTabMWItem.selectedIconRes = R.drawable.review2_tab_look_mw_select;
        lookTabMWItem.unselectedIconRes = R.drawable.review2_tab_look_mw_unselect;
        tabs.add(lookTabMWItem);
        
        LayoutBaseFragment lookTabWDBase = (LayoutBaseFragment) ARouter.getInstance()
                                                                       .build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                                                       .withString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                                                               DeviceInfoCollector.getChannelId(DebugConfig.isDebug()) +
                                                                               StringDecoder.decode(new byte[]{}, new byte[]{}))
                                                                       .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true)
                                                                       .withBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false)
                                                                       .navigation();
        TabItem<LayoutBaseFragment> lookTabWDItem = new TabItem<>(StringDecoder.decode(new byte[]{}, new byte[]{}), lookTabWDBase);
        lookTabWDItem.selectedIconRes = R.drawable.review2_tab_look_wd_select;
        lookTabWDItem.unselectedIconRes = R.drawable.review2_tab_look_wd_unselect;
        tabs.add(lookTabWDItem);
        rlTab.setLayoutManager(new GridLayoutManager(getContext(), tabs.size()));
        
        tabAdapter.setNewDiffData(new BaseQuickDiffCallback<TabItem<LayoutBaseFragment>>(tabs) {
            @Override
            public boolean areItemsTheSame(@NonNull TabItem<LayoutBaseFragment> item,
                                           @NonNull TabItem<LayoutBaseFragment> newItem) {
                return item.equals(newItem);
            }
            
            @Override
            public boolean areContentsTheSame(@NonNull TabItem<LayoutBaseFragment> item,
                                              @NonNull TabItem<LayoutBaseFragment> newItem) {
                return item.equals(newItem);
            }
        });
        
        CommonFragmentAdapter fragmentAdapter = new CommonFragmentAdapter<>(getChildFragmentManager(), tabs);
        viewPager.setAdapter(fragmentAdapter);
        viewPager.setOffscreenPageLimit(tabs.size() - 1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position,
                                       float positionOffset,
                                       int positionOffsetPixels) {
            
            }
            
            @Override
            public void onPageSelected(int position) {
                setCurrentItem(position);
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
                
            }
        });
        tabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter,
                                    View view,
                                    int position) {
                setCurrentItem(position);
            }
        });
        setCurrentItem(0);
    }
    
    /**
     * 刷新tab下表ui
     */
    private void refreshTabUI(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            if (i == position) {
                if (!tabs.get(i).selected) {
                    tabs.get(i).selected = true;
                    tabAdapter.notifyItemChanged(i, null);
                }
                continue;
            }
            if (tabs.get(i).selected) {
                tabs.get(i).selected = false;
                tabAdapter.notifyItemChanged(i, null);
            }
        }
    }
    
    private void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
        refreshTabUI(position);
    }
    
    public static final class TabItem<T extends BaseFragment> implements TabInfo {
        
        public final     String title;
        private final T fragment;
        
        @DrawableRes
        public int selectedIconRes;
        @DrawableRes
        public int unselectedIconRes;
        
        public boolean selected;
        
        public TabItem(String title,
                       T fragment) {
            this.title = title;
            this.fragment = fragment;
        }
        
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            TabItem<?> tabItem = (TabItem<?>) o;
            return selectedIconRes == tabItem.selectedIconRes && unselectedIconRes == tabItem.unselectedIconRes && selected == tabItem.selected && Objects.equals(
                    title,
                    tabItem.title) && Objects.equals(fragment,
                    tabItem.fragment);
        }
        
        @Override
        public int hashCode() {
            return Objects.hash(title,
                    fragment,
                    selectedIconRes,
                    unselectedIconRes,
                    selected);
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
    
    public static final class TabAdapter extends BaseQuickAdapter<TabItem<LayoutBaseFragment>, BaseViewHolder> {
        
        public TabAdapter() {
            super(R.layout.video_fragment_audit_review_3_tab, new ArrayList<>());
        }
        
        @Override
        public void convert(@NonNull BaseViewHolder helper, TabItem item) {
            helper.setText(R.id.tv_tab_text, item.title);
            helper.setTextColor(R.id.tv_tab_text, Color.parseColor(item.selected
                    ? StringDecoder.decode(new byte[]{}, new byte[]{})
                    : StringDecoder.decode(new byte[]{}, new byte[]{})));
            helper.setImageResource(R.id.iv_tab_icon, item.selected ? item.selectedIconRes : item.unselectedIconRes);
        }
        
        @Override
        public void convertPayloads(@NonNull BaseViewHolder helper,
                                    TabItem<LayoutBaseFragment> item,
                                    @NonNull List<Object> payloads) {
            super.convertPayloads(helper,
                    item,
                    payloads);
            helper.setText(R.id.tv_tab_text, item.title);
            helper.setTextColor(R.id.tv_tab_text, Color.parseColor(item.selected
                    ? StringDecoder.decode(new byte[]{}, new byte[]{})
                    : StringDecoder.decode(new byte[]{}, new byte[]{})));
            helper.setImageResource(R.id.iv_tab_icon, item.selected ? item.selectedIconRes : item.unselectedIconRes);
        }
    }
}
