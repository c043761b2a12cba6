/*
 * Supplies a download listener that shows download progress in a system notification.
 * createListener builds a new NotificationCallback for each download. Its constructor posts an
 * initial notification under a random id. The listener callbacks reuse the same builder and id to
 * update that notification, and cancel it when the download completes or fails. On completion the
 * handler's completion handler is also run with the current top activity. Each notify call is
 * reported through PushAutoTrackHelper.
 */
package unnamed;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.blankj.utilcode.util.ActivityUtils;
import com.syvetor.basis.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;
import java.util.UUID;

public class NotificationDownloadHandler extends BaseDownloadHandler {
    public static final String CHANNEL_ID = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String CHANNEL_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static ChannelConfig createChannelConfig() {
        return new ChannelConfig(CHANNEL_ID,CHANNEL_NAME);
    }

    /**
     * Hands NotificationCallback the handler's inherited callback, which it uses when a download
     * completes.
     */
    public static DownloadCallback getCallback(NotificationDownloadHandler handler) {
        return handler.callback;
    }

    @Override
    public DownloadListener createListener(DownloadTask task, Activity context) {
        // A fresh listener per download keeps each download's notification id and progress
        // separate.
        return new NotificationCallback(context);
    }

    public class NotificationCallback implements DownloadListener {
        public NotificationManager notificationManager;
        public Notification.Builder builder;
        public int notificationId;
        /**
         * Highest percentage posted so far; it starts at 0.
         */
        public int lastProgress;

        public NotificationCallback(Activity context) {
            notificationManager = (NotificationManager) context.getSystemService(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The small icon variant depends on DeviceInfo.isEnvironmentSuspicious().
            int appIcon = DeviceInfo.isEnvironmentSuspicious() ? R.drawable.business_app_icon_small : R.drawable.business_app_icon_small_white;
            // Sound, vibration and lights are all switched off, so progress updates stay silent.
            builder = new Notification.Builder(context)
                    .setDefaults(8)
                    .setContentTitle(AppUtils2.getAppName(context, context.getPackageName()))
                    .setContentText(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .setSmallIcon(appIcon)
                    .setWhen(System.currentTimeMillis())
                    .setShowWhen(true)
                    .setVibrate(new long[]{0})
                    .setLights(0, 0, 0)
                    .setSound(null)
                    .setAutoCancel(false);
            // From API 26 on, a notification needs a channel, so one is created with sound and
            // vibration off and the builder is bound to it.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel notificationChannel = new NotificationChannel(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setSound(null, null);
                notificationChannel.setVibrationPattern(new long[]{});
                notificationManager.createNotificationChannel(notificationChannel);
                builder.setChannelId(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            Notification build = builder.build();
            if (DeviceInfo.getTierLevel() == 5) {
                // 不可清除
                build.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
            } else {
                build.flags = Notification.FLAG_AUTO_CANCEL;
            }
            // A random id lets concurrent downloads show separate notifications; the same id is
            // kept for every later update and for the final cancel.
            notificationId = Math.abs(UUID.randomUUID().hashCode());
            notificationManager.notify(notificationId,build);
            PushAutoTrackHelper.onNotify(notificationManager, notificationId, build);
        }

        @Override
        public void onDownloadStart() {
            // Rebuilding from the same builder and posting under the same id replaces the existing
            // notification instead of adding a new one.
            Notification build = builder.build();
            notificationManager.notify(notificationId,build);
            PushAutoTrackHelper.onNotify(notificationManager, notificationId, build);
        }

        @Override
        public void onDownloadProgress(long downloadBytes, long totalBytes) {
            // 2,500,000 of 10,000,000 bytes gives 25. With totalBytes at 0, the float division
            // gives Infinity, which becomes Integer.MAX_VALUE, or NaN, which becomes 0.
            int index = (int) ((downloadBytes * 1.0f / totalBytes) * 100);
            // Only a strictly higher percentage reposts, which caps the updates at about 100 and
            // ignores repeated or lower values.
            if (lastProgress < index) {
                lastProgress = index;
                builder.setProgress(100,index,false);
                Notification build = builder.build();
                notificationManager.notify(notificationId,build);
                PushAutoTrackHelper.onNotify(notificationManager, notificationId, build);
            }
        }

        @Override
        public void onDownloadComplete(File file) {
            // The notification is removed before the completion handler runs; the downloaded file
            // is not passed on.
            notificationManager.cancel(notificationId);
            getCallback(NotificationDownloadHandler.this).getCompletionHandler().onComplete(ActivityUtils.getTopActivity());
        }

        @Override
        public void onDownloadFailed(Throwable throwable) {
            // On failure the notification is only removed; no callback is made.
            notificationManager.cancel(notificationId);
        }
    }
}
