/*
 * Handles notification clicks. onCreate checks the intent action, logs the click with the title,
 * subtitle and clickAction stored on the current remote views, and then opens the drama player,
 * asking the user to log in first if needed. The activity collapses the status bar and finishes
 * within the same onCreate. Because of that, the player navigation, which waits on DataCenter
 * callbacks, may run after the activity has finished. The drama to play is chosen from the history
 * id, then cached info, then the selected drama; when none exists, the app is launched plainly.
 */
package com.syvetor.drama.notification;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.drama.datacenter.DataCenter;
import com.syvetor.drama.play.DramaPlayActivity;

import unnamed.ActivityOrientationFix;
import unnamed.AnalyticsEventTracker;
import unnamed.AppHelper;
import unnamed.AppUtils2;
import unnamed.BackgroundExecutor2;
import unnamed.DramaItem;
import unnamed.NotificationUtils;
import unnamed.ResultCallback3;
import unnamed.StringDecoder;

/**
 * 中转通知栏点击页
 */
public class NotificationPolytechnicActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityOrientationFix.fixOrientation(this);
        super.onCreate(savedInstanceState);
        String action = getIntent().getAction();
        // Any other action skips tracking and navigation, but the status bar is still collapsed
        // and the activity still finishes.
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
            IDramaNotificationRemoteViews remoteViews = DramaNotificationManagement.getInstance().getRemoteViews();
            // When the management singleton holds no remote views, only the click tracking is
            // skipped; navigation still goes ahead.
            if (remoteViews != null) {
                AnalyticsEventTracker.trackPushClickEvent(remoteViews.title, remoteViews.subTitle,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        remoteViews.clickAction);
            }
            if (ComponentManager.registry.getAccountService().getLoginService().isLoggedIn()) {
                jumpToDramaPagePlay();
            } else {
                // The anonymous callback removes itself after its result whether login succeeded
                // or not. On success, the jump waits 100 ms.
                ComponentManager.registry.getAccountService().getLoginService().requestLogin(new ResultCallback3<Boolean>() {
                    private void jumpToPlay() {
                        jumpToDramaPagePlay();
                    }

                    @Override
                    public void onResult(Boolean value) {
                        if (value) {
                            BackgroundExecutor2.executeDelayed(this::jumpToPlay, 100);
                        }

                        ComponentManager.registry.getAccountService().getLoginService().removeCallback(this);
                    }
                });
            }
        }
        // Runs on every path, including while login is still pending, so this activity finishes
        // right away.
        NotificationUtils.collapseStatusBar(AppHelper.getApplication());
        finish();
    }


    /**
     * Asks DataCenter for the latest history id. The lambda returns null as Unit for the Kotlin
     * callback.
     */
    private void jumpToDramaPagePlay() {
        DataCenter.Companion.getInstance().requestDramaListHistoryOnlyID(id -> {
            if (id != null) {
                Postcard postcard = ARouter.getInstance()
                        .build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .withString(StringDecoder.decode(new byte[]{}, new byte[]{}), id)
                        .withInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1)
                        .withString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                // The extra string and int are added only when no DramaPlayActivity is already in
                // the activity stack.
                if (!ActivityUtils.isActivityExistsInStack(DramaPlayActivity.class)) {
                    postcard.withString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .withInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                }
                // navigation() is handed to BackgroundExecutor2 instead of being called directly
                // inside the DataCenter callback.
                BackgroundExecutor2.execute(postcard::navigation);
            } else {
                //当前没了 从缓存和选中的获取
                DramaItem drama = DataCenter.Companion.getInstance().getCachedInfo();
                if (drama == null) {
                    drama = DataCenter.Companion.getInstance().getSelectedDrama();
                }
                if (drama != null) {
                    // Passes String.valueOf(drama.heatNumOf()) as the first string extra, in the
                    // place where the other branch passes the history id.
                    Postcard postcard = ARouter.getInstance()
                            .build(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .withString(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(drama.heatNumOf()))
                            .withInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1)
                            .withString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (!ActivityUtils.isActivityExistsInStack(DramaPlayActivity.class)) {
                        postcard.withString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))
                                .withInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                    }
                    // Posted through BackgroundExecutor2 in the same way as the id branch.
                    BackgroundExecutor2.execute(postcard::navigation);
                } else {
                    //没有缓存 没有选中的短剧 直接打开app
                    AppUtils2.launchApp(AppHelper.getApplication(), AppUtils.getAppPackageName());
                }
            }
            return null;
        });
    }

}
