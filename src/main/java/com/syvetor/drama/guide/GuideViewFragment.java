/*
 * Hosts a guide view in a fragment that shows the guide the first time the fragment starts and
 * removes itself when the guide closes or back is pressed. The factory stores a boolean callback
 * that receives the close result, and removal marks the new-user guide as shown before committing
 * the removal immediately. A holder event can be set once and is handed to the guide view when it
 * is shown. Depending on the active operate mode, showing also triggers an analytics call or
 * assigns a withdraw guide test group.
 */
package com.syvetor.drama.guide;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syvetor.basis.base.fragment.LayoutBaseFragment;
import com.syvetor.drama.R;
import com.syvetor.drama.util.OperateModeUtil;
import com.syvetor.drama.util.UserUtil;

import unnamed.AnalyticsTracker2;
import unnamed.NewUserGuideEvent;
import unnamed.ResultCallback3;
import unnamed.StringDecoder;
import unnamed.WithdrawGuideGroup;
import kotlin.Unit;

public class GuideViewFragment extends LayoutBaseFragment {

    private GuideView guideView;
    /**
     * Set on the first onStart and never reset, so later restarts of the fragment do not show the
     * guide again.
     */
    private boolean isShowing;
    private ResultCallback3<Boolean> clickLookMoreRunnable;
    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    private NewUserGuideEvent mDramaHolderBUIDone;
    /**
     * The callback lives in a plain field rather than in arguments, so a fragment recreated by the
     * system has it null, which every call site checks for.
     */
    public static GuideViewFragment newInstance(ResultCallback3<Boolean> clickLookMoreRunnable) {
        GuideViewFragment fragment = new GuideViewFragment();
        fragment.clickLookMoreRunnable = clickLookMoreRunnable;
        return fragment;
    }

    @Override
    public int layoutResID() {
        return R.layout.gz_drama_layout_guide_container;
    }

    @Override
    public boolean onBackPressed() {
        // Back press always reports true to the callback and returns true so the press is consumed
        // here.
        if (clickLookMoreRunnable != null) {
            clickLookMoreRunnable.onResult(true);
        }
        removeMySelf();
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // guideView is already assigned here because onViewCreated runs before onStart.
        if (!isShowing) {
            isShowing = true;
            showGuideView();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        guideView = view.findViewById(R.id.guide_view);
        guideView.setOnCloseListener(show -> {
            if (clickLookMoreRunnable != null) {
                clickLookMoreRunnable.onResult(show);
            }
            removeMySelf();
        });

    }

    private void removeMySelf() {
        UserUtil.INSTANCE.setNewUserGuideShown(true);
        // Removes synchronously and tolerates an already-saved state, since this can run from a
        // back press or a close callback at any lifecycle point.
        getParentFragmentManager().beginTransaction().remove(this).commitNowAllowingStateLoss();
    }

    private void showGuideView() {
        guideView.setDramaHolder(mDramaHolderBUIDone);
        guideView.show();
        // Mode five is checked first, so if both modes are active only the analytics call runs.
        if (OperateModeUtil.Companion.getInstance().isModeFiveActive()) {
            AnalyticsTracker2.trackAppExit();
        } else if (OperateModeUtil.Companion.getInstance().isModeFourActive()) {
            UserUtil.INSTANCE.setWithdrawGuideTestGroup(WithdrawGuideGroup.CAN_NOT_WITHDRAW);
        }
    }

    public void setDramaHolderBUIDone(NewUserGuideEvent dramaHolderBUIDone) {
        // The first non-null holder wins and later calls are ignored; it must be set before
        // onStart to reach the guide view.
        if(mDramaHolderBUIDone == null) {
            mDramaHolderBUIDone = dramaHolderBUIDone;
        }
    }

    public static Unit onGuideResult(Boolean show) {
        if(show)
        {
            AnalyticsTracker2.trackAppExit();
        }
        return null;
    }
}
