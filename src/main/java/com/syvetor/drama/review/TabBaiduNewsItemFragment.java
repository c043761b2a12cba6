/*
 * Hosts one channel's content inside the id_dp_content container. newInstance packs the channel,
 * refresh flag and two content-position strings into arguments, and onViewCreated reads them back
 * before calling refreshData. refreshData either reruns a stored refresh runnable or asks the news
 * provider to load channel content, passing a ContentLoadCallback that holds this fragment.
 * onDpFragmentReady receives the resulting fragment and runnable, shows the fragment and keeps
 * both for later refreshData calls.
 */
package com.syvetor.drama.review;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.syvetor.basis.base.fragment.LayoutBaseFragment;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.drama.R;

import unnamed.ContentLoadCallback;
import unnamed.StringDecoder;
import kotlin.Unit;

public class TabBaiduNewsItemFragment extends LayoutBaseFragment {


    /**
     * Argument keys written by newInstance and read in onViewCreated. Both sides must use these
     * same constants.
     */
    private static final String CHANNEL = StringDecoder.decode(
            new byte[]{},
            new byte[]{});
    private static final String NEED_REFRESH = StringDecoder.decode(
            new byte[]{},
            new byte[]{});
    private static final String CONTENT_POS_NAME = StringDecoder.decode(
            new byte[]{},
            new byte[]{});
    private static final String CONTENT_POS_ID = StringDecoder.decode(
            new byte[]{},
            new byte[]{});

    private String channel;
    private boolean needRefresh;
    private String contentPosName;
    private String contentPosId;

    private Fragment dpFragment;
    /**
     * Set once a content fragment is ready. It lets refreshData refresh in place instead of
     * loading again.
     */
    private Runnable refreshFragmentRunnable;

    /**
     * The fragment is shown before the runnable is stored.
     */
    private Unit handleDpFragmentReady(Fragment dpfragment, Runnable refreshFragment) {
        showDpFragment(dpfragment);
        refreshFragmentRunnable = refreshFragment;
        return null;
    }

    public static TabBaiduNewsItemFragment newInstance(String channle, boolean needRefresh, String contentPosName, String contentPosId) {
        Bundle args = new Bundle();
        args.putString(CHANNEL, channle);
        args.putBoolean(NEED_REFRESH, needRefresh);
        args.putString(CONTENT_POS_NAME, contentPosName);
        args.putString(CONTENT_POS_ID, contentPosId);

        TabBaiduNewsItemFragment fragment = new TabBaiduNewsItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Any state passed in is discarded, so each time this fragment is created it rebuilds from its
     * arguments.
     */
    @Override
    public void setInitialSavedState(@Nullable SavedState state) {
        // 不做任何操作
    }

    /**
     * dpFragment is recorded even when this fragment is not added, but it is swapped into the
     * container only while added. commitNowAllowingStateLoss runs synchronously and is allowed
     * after state has been saved.
     */
    private void showDpFragment(Fragment fragment) {
        dpFragment = fragment;
        if (isAdded()) {
            try {
                String dump = StringDecoder.decode(new byte[]{},
                        new byte[]{});
                String tag = this + StringDecoder.decode(new byte[]{},
                        new byte[]{});
                getChildFragmentManager().beginTransaction().replace(R.id.id_dp_content, fragment).commitNowAllowingStateLoss();
            } catch (Exception ex) {
                // a failed transaction is ignored
            }
        } else if (getView() != null) {

        }
    }

    @Override
    public int layoutResID() {
        return R.layout.video_tabs_news_view_item_fragment_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments the fields stay at their defaults and no load is started.
        if (arguments == null) {
            return;
        }
        channel = getArguments().getString(CHANNEL);
        needRefresh = getArguments().getBoolean(NEED_REFRESH);
        contentPosName = getArguments().getString(CONTENT_POS_NAME);
        contentPosId = getArguments().getString(CONTENT_POS_ID);

        refreshData();
    }

    /**
     * The stored runnable is used only when all three conditions hold. On the first call after
     * view creation dpFragment is still null, so the provider load path runs. A null or empty
     * channel skips loading entirely.
     */
    public void refreshData() {
        if (dpFragment != null && dpFragment.isAdded() && refreshFragmentRunnable != null) {
            refreshFragmentRunnable.run();
            return;
        }

        if (!TextUtils.isEmpty(channel)) {
            ComponentManager.Companion.getInstance().getNewsProvider()
                    .loadChannelContent(getContext(), contentPosId, channel, needRefresh, 2, new ContentLoadCallback(this));
        }
    }

    /**
     * Public entry for the provider callback. It delegates to handleDpFragmentReady and returns
     * null as Unit.
     */
    public Unit onDpFragmentReady(Fragment fragment, Runnable refreshFragment) {
        handleDpFragmentReady(fragment, refreshFragment);
        return null;
    }
}
