/*
 * Runs off the main thread. It fetches the notification icon with Glide, waiting until the icon
 * arrives, and sets it into the notification's RemoteViews. It then posts the notification and
 * reports the post to the push tracking helper. If the icon fails to load, only the stack trace is
 * printed and the notification is still shown.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/** Loads a custom notification's icon off the main thread, puts it in its view and then shows the notification. */
public class ImageTask implements Runnable {
    private final NotificationHelper helper;
    private final Context context;
    private final String iconUrl;
    private final NotificationManager notificationManager;
    private final int notificationId;
    private final Notification notification;
    private final RemoteViews contentView;
    private final int iconResId;

    public ImageTask(NotificationHelper helper, Context context, String iconUrl, NotificationManager notificationManager,
                     int notificationId, Notification notification, RemoteViews contentView, int iconResId) {
        this.helper = helper;
        this.context = context;
        this.iconUrl = iconUrl;
        this.notificationManager = notificationManager;
        this.notificationId = notificationId;
        this.notification = notification;
        this.contentView = contentView;
        this.iconResId = iconResId;
    }

    @Override
    public void run() {
        try {
            // submit().get() blocks the calling thread until the bitmap is decoded, so running
            // this on the main thread would freeze the UI. Load errors and interrupts land in the
            // catch.
            Bitmap icon = Glide.with(context).asBitmap().load(iconUrl).submit().get();
            contentView.setImageViewBitmap(iconResId, icon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no manager, nothing is posted or tracked.
        if (notificationManager != null) {
            notificationManager.notify(notificationId, notification);
            // Passes the same manager, id and notification that were just posted.
            PushAutoTrackHelper.onNotify(notificationManager, notificationId, notification);
        }
    }
}
