/*
 * Keeps one app-wide custom-layout notification under a fixed tag and id. showNotification
 * performs one-time setup of a broadcast receiver, a content intent, a shared Notification.Builder
 * with remote views, and two channels. The show paths then have the remote views fetch content
 * and, on success, post through the primary channel silently or the secondary channel with sound.
 * DataCenter observer registrations route status callbacks into these paths, each of which ignores
 * status 2 and users in the app build list. A receiver for the click action records a push-click
 * event, cancels and collapses the status bar.
 */
package com.syvetor.drama.notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.syvetor.drama.R;
import com.syvetor.drama.datacenter.DataCenter;
import com.syvetor.drama.util.UserGroupTestManager;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import unnamed.AnalyticsEventTracker;
import unnamed.AppHelper;
import unnamed.AppStateManager;
import unnamed.ChannelConfig;
import unnamed.ClearNotificationCallback;
import unnamed.DeviceInfo2;
import unnamed.LoginStateObserver;
import unnamed.NotificationHelper;
import unnamed.NotificationUtils;
import unnamed.ResultCallback3;
import unnamed.StringDecoder;
import unnamed.UserStateObserver;
import unnamed.VipStateObserver;
import kotlin.Unit;

public class DramaNotificationManagement {
    private static volatile DramaNotificationManagement instance;
    /**
     * Each successful post increments retryCounter; once it exceeds 10, the next show call
     * rebuilds the remote views and resets the counter, so the twelfth show call after a rebuild
     * starts fresh.
     */
    private static final int retryLimit = 10;
    public static final String notificationAction = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String primaryChannelId = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String secondaryChannelId = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String fallbackChannelId = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String clickAction = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String extraKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String notificationTag = DeviceInfo2.infoText42;
    /**
     * The id is the tag parsed as an integer plus 100000, so a tag of "5" gives 100005; a
     * non-numeric tag makes class initialisation throw NumberFormatException.
     */
    private static final int notificationId = Integer.parseInt(notificationTag) + 100000;
    private final ChannelConfig primaryHolder = new ChannelConfig(
            StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}));
    private final ChannelConfig secondaryHolder = new ChannelConfig(
            StringDecoder.decode(new byte[]{}, new byte[]{}),
            StringDecoder.decode(new byte[]{}, new byte[]{}));

    private int retryCounter;
    /**
     * Flipped to true on the first showNotification and never cleared, so the receiver, builder
     * and channels are set up once per instance.
     */
    private boolean receiverRegistered = false;

    private Notification.Builder builder;

    public static int getNotificationId() {
        return notificationId;
    }

    public static String getNotificationTag() {
        return notificationTag;
    }

    /**
     * Double-checked locking; the volatile field makes the fully constructed instance visible to
     * other threads.
     */
    public static DramaNotificationManagement getInstance() {
        if (instance == null) {
            synchronized (DramaNotificationManagement.class) {
                if (instance == null) {
                    instance = new DramaNotificationManagement();
                }
            }
        }
        return instance;
    }

    private DramaNotificationManagement() {

    }

    private IDramaNotificationRemoteViews remoteViews;

    public void observeUserState() {
        DataCenter.Companion.getInstance().registerCountCallback(new UserStateObserver(this));
    }

    /**
     * Status updates arriving here lead to the sound-playing post.
     */
    public Unit onUserStateChanged(Integer status) {
        this.onUserGroupChanged(status);
        return null;
    }

    public void observeLoginState() {
        DataCenter.Companion.getInstance().registerCountCallback(new LoginStateObserver(this));
    }

    /**
     * Status updates arriving here only refresh an already visible notification, silently.
     */
    public Unit onLoginChanged(Integer status) {
        this.onSoundGroupChanged(status);
        return null;
    }

    public void observeVipState() {
        DataCenter.Companion.getInstance().registerCountCallback(new VipStateObserver(this));
    }

    /**
     * Matches only this class's own notification: same tag, same id and, from Android O, a channel
     * equal to the primary or fallback id; below O channels do not exist, so that check is
     * skipped.
     */
    private static boolean hasActiveNotification() {
        NotificationManager notificationManager = (NotificationManager) AppHelper.getApplication()
                .getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        for (StatusBarNotification tmp : notificationManager.getActiveNotifications()) {
            boolean equalTag = TextUtils.equals(tmp.getTag(), notificationTag);
            boolean equalId = (tmp.getId() == notificationId);
            boolean channelRight = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                channelRight = TextUtils.equals(tmp.getNotification().getChannelId(), primaryChannelId) || (TextUtils.equals(tmp.getNotification().getChannelId(), fallbackChannelId));
            }
            if (equalTag && equalId && channelRight) {
                return true;
            }
        }
        return false;
    }

    public void cancelNotification() {
        // Cancelling is not done directly here but by registering a DataCenter count callback.
        DataCenter.Companion.getInstance().registerCountCallback(ClearNotificationCallback.INSTANCE);
    }

    public static Unit onCallbackRegistered(Integer value) {
        // Status 2 and users in the app build list leave the notification in place; otherwise it
        // is cancelled by tag and id.
        if (value == 2) {
            return null;
        }
        boolean isB = UserGroupTestManager.Companion.getInstance().isInAppBuildList();
        if (!isB) {
            NotificationHelper.getInstance(AppHelper.getApplication())
                    .cancelNotification(notificationTag, notificationId);
        }
        return null;
    }

    public void showNotification() {
        // Later calls return here, reusing the existing builder and remote views.
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        RouterBroadcastReceiver receiver = new RouterBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(notificationAction);
        filter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        AppHelper.getApplication().registerReceiver(receiver, filter);

        Intent intent = new Intent(notificationAction);
        intent.setClass(AppHelper.getApplication(), NotificationPolytechnicActivity.class);
        Application application = AppHelper.getApplication();
        // The analytics hooks wrap getActivity so the push SDK can associate this PendingIntent;
        // request code 0 with FLAG_UPDATE_CURRENT means the same PendingIntent is reused with
        // updated extras.
        PushAutoTrackHelper.hookIntentGetActivity(application, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pIntent = PendingIntent.getActivity(application, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pIntent, application, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder = new Notification.Builder(AppHelper.getApplication());
        // The when and showWhen values set here are overwritten at post time by both show paths.
        builder
                .setDefaults(8)
                .setSmallIcon(R.drawable.business_app_icon_small)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(false)
                .setPriority(Notification.PRIORITY_HIGH)
                .setCategory(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .setOngoing(false)
                .setDefaults(16)
                .setContentIntent(pIntent);
        // Must follow the builder assignment, because createRemoteViews writes the content view
        // and visibility into builder.
        createRemoteViews();

        NotificationHelper.getInstance(AppHelper.getApplication())
                .createChannel(primaryHolder, true, true);
        NotificationHelper.getInstance(AppHelper.getApplication())
                .createChannel(secondaryHolder, true, false);
    }

    private void createRemoteViews() {
        // Each call replaces the remote views; VISIBILITY_PRIVATE hides the content on a secure
        // lock screen.
        remoteViews = new DramaNotificationRemoteViews(AppHelper.getApplication());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(Notification.VISIBILITY_PRIVATE);
        }
        builder.setContent(remoteViews);
    }

    private Unit onUserGroupChanged(Integer status) {
        if (status == 2) {
            return null;
        }
        UserGroupTestManager testManager = UserGroupTestManager.Companion.getInstance();
        if (testManager.isInAppBuildList()) {
            return null;
        }
        showNotificationWithSound();
        return null;
    }

    private Unit onUserGroupChangedDelayed(Integer status) {
        if (status == 2) {
            return null;
        }
        UserGroupTestManager testManager = UserGroupTestManager.Companion.getInstance();
        if (testManager.isInAppBuildList()) {
            return null;
        }
        showNotificationSilent();
        return null;
    }

    private void showNotificationSilent() {
        // When the feature is disabled nothing is set up or posted, not even the one-time
        // initialisation.
        if (!AppStateManager.getInstance().isFeatureEnabled()) {
            return;
        }
        this.showNotification();
        // Rebuilding discards the old remote views and attaches a fresh one to the shared builder
        // before fetching.
        if (retryCounter > retryLimit) {
            this.remoteViews = null;
            retryCounter = 0;
            this.createRemoteViews();
        }
        this.updateRemoteViews(new ResultCallback3<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                // A false result posts nothing and leaves retryCounter unchanged.
                if (!result) {
                    return;
                }
                retryCounter++;
                // The builder is shared with the sound path, so sound and vibration must be
                // cleared explicitly here or a previous sound post would leave them set.
                builder.setVibrate(new long[0]);
                builder.setSound(null);
                builder.setWhen(System.currentTimeMillis()); // 当前时间
                builder.setShowWhen(true);
                NotificationHelper.getInstance(AppHelper.getApplication())
                        .notifyWithTag(
                                DramaNotificationManagement.getNotificationTag(),
                                DramaNotificationManagement.getNotificationId(),
                                primaryHolder,
                                builder,
                                false,
                                true);
            }
        });
    }

    private void showNotificationWithSound() {
        if (!AppStateManager.getInstance().isFeatureEnabled()) {
            return;
        }
        this.showNotification();
        if (retryCounter > retryLimit) {
            this.remoteViews = null;
            retryCounter = 0;
            this.createRemoteViews();
        }
        this.updateRemoteViews(new ResultCallback3<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (!result) {
                    return;
                }
                retryCounter++;
                // Uses the default notification sound and posts on the secondary channel with the
                // opposite flag pair from the silent path.
                builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                builder.setVibrate(new long[0]);
                builder.setWhen(System.currentTimeMillis()); // 当前时间
                builder.setShowWhen(true);
                NotificationHelper.getInstance(AppHelper.getApplication())
                        .notifyWithTag(
                                DramaNotificationManagement.getNotificationTag(),
                                DramaNotificationManagement.getNotificationId(),
                                secondaryHolder,
                                builder,
                                true,
                                false);
            }
        });
    }

    private Unit onSoundGroupChanged(Integer status) {
        if (status == 2) {
            return null;
        }
        UserGroupTestManager testManager = UserGroupTestManager.Companion.getInstance();
        if (testManager.isInAppBuildList()) {
            return null;
        }
        // Never creates a notification; it only refreshes one that is already showing under this
        // tag, id and channel.
        if (hasActiveNotification()) {
            showNotificationSilent();
        }
        return null;
    }

    /**
     * Public entry that leads to the silent post after the same status and group checks.
     */
    public Unit onGroupChanged(Integer status) {
        this.onUserGroupChangedDelayed(status);
        return null;
    }

    private void updateRemoteViews(ResultCallback3<Boolean> result) {
        // remoteViews is null only before the first showNotification; in that case the callback
        // never fires and nothing is posted.
        if (remoteViews != null) {
            remoteViews.fetchAndUpdate(result);
        }
    }

    public IDramaNotificationRemoteViews getRemoteViews() {
        return remoteViews;
    }

    /**
     * Static so the framework can instantiate it; it reaches state through the singleton at
     * receive time.
     */
    public static class RouterBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent != null) {
                String action = intent.getAction();
                // Only the action compared here is handled; other actions delivered to this
                // receiver do nothing.
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(action)) {
                    IDramaNotificationRemoteViews remoteViews = getInstance().getRemoteViews();
                    // Without remote views the click is not tracked, but the notification is still
                    // cancelled and the status bar collapsed.
                    if (remoteViews != null) {
                        AnalyticsEventTracker.trackPushClickEvent(
                                remoteViews.title,
                                remoteViews.subTitle,
                                StringDecoder.decode(new byte[]{}, new byte[]{}),
                                remoteViews.clickAction);
                    }
                    DramaNotificationManagement.getInstance().cancelNotification();
                    NotificationUtils.collapseStatusBar(AppHelper.getApplication());
                }
            }
        }
    }
}
