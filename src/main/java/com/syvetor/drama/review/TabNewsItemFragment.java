/*
 * Shows the content for one news channel inside a tab page. newInstance puts the channel and a
 * refresh flag into the arguments. onViewCreated reads them and asks the content provider from the
 * ComponentManager registry to build a widget fragment for that channel. The provider returns that
 * fragment through a callback, and showDpFragment then passes it to loadDrawWidget and swaps it
 * into the id_dp_content container with the child FragmentManager.
 */
package com.syvetor.drama.review;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.syvetor.basis.base.fragment.LayoutBaseFragment;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.drama.R;

import unnamed.ContentParams;
import unnamed.StringDecoder;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public class TabNewsItemFragment extends LayoutBaseFragment {

    /**
     * Argument keys shared by newInstance and onViewCreated for the channel and the refresh flag.
     */
    private static final String CHANNEL = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String NEED_REFRESH = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Read from the arguments in onViewCreated and passed on to loadDrawWidget when the content
     * fragment is shown.
     */
    private boolean needRefresh;

    private boolean hasDoneReplaceDpRefresh;

    private int retryCount;

    public static TabNewsItemFragment newInstance(String channle, boolean needRefresh) {
        Bundle args = new Bundle();
        args.putString(CHANNEL, channle);
        args.putBoolean(NEED_REFRESH, needRefresh);
        TabNewsItemFragment fragment = new TabNewsItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Left empty, so any saved state a pager adapter supplies when recreating this fragment is
     * ignored, and the page is rebuilt from its arguments.
     */
    @Override
    public void setInitialSavedState(@Nullable SavedState state) {
    }

    @Override
    public int layoutResID() {
        return R.layout.video_tabs_news_view_item_fragment_layout;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments no channel is known, so no widget is requested and the container stays
        // empty.
        if (getArguments() == null) {
            return;
        }
        final String channelName = getArguments().getString(CHANNEL);
        needRefresh = getArguments().getBoolean(NEED_REFRESH);
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        stringBuilder.append(getView() == null);
        stringBuilder.toString();
        // The widget fragment arrives through the callback rather than as a return value, so
        // showing it is left to showDpFragment, which checks whether this fragment is still added.
        ComponentManager.ComponentRegistry.getInstance().getContentProvider().buildNewsOneTabWidget(
                getContext(), channelName, new ContentParams("", ""),
                new Function1<Fragment, Unit>() {
                    @Override
                    public Unit invoke(final Fragment fragment) {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(TabNewsItemFragment.this);
                        stringBuilder.append(channelName);
                        stringBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        stringBuilder.toString();
                        showDpFragment(fragment);
                        return null;
                    }
                });
    }

    /**
     * Places the loaded content fragment into the container.
     *
     * @param dpFragment the fragment to show
     */
    private void showDpFragment(Fragment dpFragment) {
        // The callback can come after this fragment has been detached; a child transaction is run
        // only while it is still added.
        if (isAdded()) {
            try {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(this);
                stringBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                stringBuilder.toString();
                ComponentManager.ComponentRegistry.getInstance().getContentProvider().loadDrawWidget(dpFragment, needRefresh, 1);
                // replace removes any fragment already in the container, so a later callback shows
                // only the newest widget; commitNowAllowingStateLoss runs the transaction at once
                // and does not throw if state was already saved.
                getChildFragmentManager().beginTransaction().replace(R.id.id_dp_content, dpFragment).commitNowAllowingStateLoss();
                StringDecoder.decode(new byte[]{-56, -86, -114, -41, -88, -83}, new byte[]{45, 49, 52, 48, 52, 50, 48, 48, 49, 53, 57});
                StringBuilder stringBuilderA = new StringBuilder();
                stringBuilderA.append(this);
                stringBuilderA.append(StringDecoder.decode(new byte[]{121, 80, 86, 126, 81, 69, 67, 121, 69, 80, 84, 107, 67, 85, 87, 89, 87, 94, 68, 17, 84, 93, 73, 17, 71, 88, 91, 69, 116, 64, 119, 71, 88, 74, 92, 81, 94, 64, 18, 84, 95, 95, 80, 23}, new byte[]{45, 49, 52, 48, 52, 50, 48, 48, 49, 53, 57}));
                stringBuilderA.toString();
            } catch (Exception e) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            return;
        }
        // When this fragment is no longer added, the content fragment is never placed, whether or
        // not a view still exists.
        if (getView() != null) {
            return;
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this);
        stringBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        stringBuilder.toString();
    }
}
