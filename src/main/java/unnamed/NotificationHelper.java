/*
 * Builds and posts system notifications and manages their channels on Android O and later. One
 * process-wide instance holds a NotificationManager. notifyDefault and notifyWithTag post a
 * caller-built Notification.Builder after rebuilding its channel. showNotification builds the
 * notification itself: it picks a bundled sound from a sound-type key, fills placeholders in
 * template text, and either posts a standard title and text notification or hands off to
 * showCustomNotification for a RemoteViews layout whose image may be loaded by a background task.
 * For that layout, isDarkBackground inflates the platform's default notification layout and
 * compares its text color with black to decide whether to recolor the text.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.syvetor.basis.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.LinkedList;

/**
 * 通知帮助类
 */
public class NotificationHelper {
    /**
     * Message-type codes checked in showNotification and showCustomNotification. As final fields
     * with constant initializers they are compile-time constants, which lets them serve as switch
     * case labels.
     */
    private final int typeOne  = 1;
    private final int typeTwo  = 2;
    private final int typeThree  = 3;

    /**
     * Sound-type keys matched by getSoundUri; any other type gives no custom sound.
     */
    private final String iphoneSoundKey = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private final String goldSoundKey = StringDecoder.decode(new byte[]{},
            new byte[]{});
    /**
     * Tokens replaced in template title and content: the first by the stored user name, the second
     * by a fixed decoded name.
     */
    private final String userNamePlaceholder = StringDecoder.decode(new byte[]{},
            new byte[]{});
    private final String secondaryPlaceholder = StringDecoder.decode(new byte[]{},
            new byte[]{});

    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile NotificationHelper instance;
    /**
     * Fetched once from the context of the first getInstance call; createChannel and both cancel
     * methods skip their work when it is null.
     */
    private final NotificationManager notificationManager;

    private NotificationHelper(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper(context);
                }
            }
        }
        return instance;
    }

    public void notifyDefault(int id, ChannelConfig channelConfig, Notification.Builder notificationBuilder, boolean isDefaultSound, boolean silent) {
        // A null tag makes the post equal to an id-only notify, so cancelNotification(null, id)
        // removes it.
        notifyWithTag(null, id, channelConfig, notificationBuilder, isDefaultSound, silent);
    }

    /**
     * On O and later the channel is rebuilt through createChannel on every call, and the channel
     * id must be set on the builder before build() so the notification carries it.
     */
    public void notifyWithTag(String tag, int id, ChannelConfig channelConfig, Notification.Builder notificationBuilder, boolean isDefaultSound, boolean silent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(channelConfig, isDefaultSound, silent);
            notificationBuilder.setChannelId(channelConfig.channelId);
        }

        final Notification notification = notificationBuilder.build();
        notificationManager.notify(tag, id, notification);
        PushAutoTrackHelper.onNotify(notificationManager, tag, id, notification);
    }

    /**
     * Does nothing below O or without a NotificationManager. If a channel with this id exists it
     * is deleted first. Either way a high-importance channel is built with the settings from
     * applyChannelSound and registered.
     */
    public void createChannel(ChannelConfig channelConfig, boolean isDefaultSound, boolean silent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (notificationManager == null) {
                return;
            }
            final String channelId = channelConfig.channelId;
            final String channelName = channelConfig.channelName;

            if (notificationManager.getNotificationChannel(channelId) == null) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                applyChannelSound(silent, notificationChannel);
                notificationManager.createNotificationChannel(notificationChannel);
            } else {
                notificationManager.deleteNotificationChannel(channelId);
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                applyChannelSound(silent, notificationChannel);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    /**
     * silent removes sound and turns lights and vibration off. Otherwise it uses the system
     * default notification sound with default audio attributes and turns lights and vibration on.
     * The vibration pattern is empty in both cases.
     */
    private void applyChannelSound(boolean silent, NotificationChannel channel) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (silent) {
                channel.setSound(null, null);
                channel.setVibrationPattern(new long[]{});
            } else {
                channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                channel.setVibrationPattern(new long[]{});
            }
            channel.enableLights(!silent);
            channel.enableVibration(!silent);
        }
    }

    /**
     * Shared by the standard and custom paths. The small icon is business_app_icon_small when
     * DeviceInfo.isEnvironmentSuspicious() returns true and the white variant otherwise.
     * PRIORITY_MAX and setSound govern behavior only before O; from O on the channel's importance
     * and sound apply. Auto-cancel removes the notification when it is tapped.
     */
    private Notification.Builder createBaseBuilder(Context context,  PendingIntent contentIntent, Uri soundUri) {
        int smallIconRes = DeviceInfo.isEnvironmentSuspicious() ? R.drawable.business_app_icon_small : R.drawable.business_app_icon_small_white;
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(smallIconRes)
                .setSound(soundUri)
                .setPriority(Notification.PRIORITY_MAX)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        // Private visibility shows the notification on the lock screen but hides its content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(Notification.VISIBILITY_PRIVATE);
        }
        return builder;
    }

    public void showNotification(Context context, ChannelConfig channelConfig, int notificationId, PendingIntent contentIntent, String defaultTitle, String defaultContent, 
                                String templateTitle, String templateContent, int messageType, String iconUrl, String soundType) {
        // getSoundUri calls equals on soundType, so soundType must be non-null or a
        // NullPointerException is thrown before anything is shown.
        final Uri soundUri = getSoundUri(context, soundType);
        // Templates are used only when both are non-empty. Otherwise the default title and content
        // go to the standard layout whatever messageType is.
        if (!TextUtils.isEmpty(templateTitle) && !TextUtils.isEmpty(templateContent)) {
            // Starts from a decoded fallback name and takes the stored preference instead when
            // that is non-empty.
            String userName = StringDecoder.decode(new byte[]{}, new byte[]{});
            String storedUserName = AppStateManager.getInstance().getNullablePreference();
            if (!TextUtils.isEmpty(storedUserName)) {
                userName = storedUserName;
            }
            String secondaryName = StringDecoder.decode(new byte[]{},
                    new byte[]{});

            if (templateTitle.contains(userNamePlaceholder)) {
                templateTitle = templateTitle.replace(userNamePlaceholder, userName);
            }
            if (templateTitle.contains(secondaryPlaceholder)) {
                templateTitle = templateTitle.replace(secondaryPlaceholder, secondaryName);
            }
            if (templateContent.contains(userNamePlaceholder)) {
                templateContent = templateContent.replace(userNamePlaceholder, userName);
            }
            if (templateContent.contains(secondaryPlaceholder)) {
                templateContent = templateContent.replace(secondaryPlaceholder, secondaryName);
            }

            // The filled templates replace the defaults, so type 3 or any type other than 1 and 2
            // shows template text on the standard layout.
            defaultTitle = templateTitle;
            defaultContent = templateContent;

            // Type 1 puts the image on the right and type 2 on the left. This method returns here
            // and leaves posting to showCustomNotification.
            if (messageType == typeOne || messageType == typeTwo) {
                showCustomNotification(context, channelConfig, notificationId, contentIntent, defaultTitle, defaultContent, messageType, iconUrl, soundUri);
                return;
            }
        }

        Notification.Builder builder = createBaseBuilder(context, contentIntent, soundUri);


        // Html.fromHtml lets title and content carry simple HTML markup.
        builder.setContentTitle(Html.fromHtml(defaultTitle));
        builder.setContentText(Html.fromHtml(defaultContent));

        // Every type except 3 gets the large app icon.
        if (messageType != typeThree) {
            Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.business_app_icon);
            builder.setLargeIcon(largeIcon);
        }

        // The manager comes from the passed context here, not from the field.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ensureChannel(channelConfig, soundUri, builder, notificationManager);

        Notification notification = builder.build();
        // Tier level 5 adds FLAG_ONGOING_EVENT, so the notification cannot be swiped away but
        // still clears on tap. Assigning flags replaces whatever build() had set.
        if (DeviceInfo.getTierLevel() == 5) {
            notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
        } else {
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        }
        notificationManager.notify(notificationId, notification);
        PushAutoTrackHelper.onNotify(notificationManager, notificationId, notification);
    }

    /**
     * Joins a decoded prefix, the package name, a decoded separator and the raw resource id into a
     * URI for the bundled sound. Returns null when type matches neither key, which leaves both
     * builder and channel without a custom sound.
     */
    private Uri getSoundUri(Context context, String type) {
        Uri result = null;
        if (type.equals(iphoneSoundKey)) {
            result = Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}) + context.getPackageName()
                    + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + R.raw.notify_iphone);
        } else if (type.equals(goldSoundKey)) {
            result = Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}) + context.getPackageName()
                    + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + R.raw.notify_gold);
        }
        return result;
    }

    /**
     * Unlike createChannel, this does not delete an existing channel. Creating a channel with an
     * id that already exists keeps that channel's sound, so soundUri only takes effect when the id
     * is new. The builder is then bound to the channel id.
     */
    private void ensureChannel(ChannelConfig channelConfig, Uri soundUri, Notification.Builder builder, NotificationManager notificationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String channelId = channelConfig.channelId;
            final String channelName = channelConfig.channelName;

            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            setChannelSound(soundUri, notificationChannel);
            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(channelConfig.channelId);
        }
    }

    private void showCustomNotification(Context context, ChannelConfig channelConfig, int notificationId, PendingIntent contentIntent, String defaultTitle, String defaultContent, 
                                      int messageType, String iconUrl, Uri soundUri) {
        // Type 1 shows iv_right and type 2 iv_left. Any other type hides both and leaves iconResId
        // at 0.
        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_custom);
        contentView.setTextViewText(R.id.tv_title, Html.fromHtml(defaultTitle));
        contentView.setTextViewText(R.id.tv_content, Html.fromHtml(defaultContent));
        // Holds a view id, not a drawable: the ImageView whose picture ImageTask fills. 0 means
        // there is no image slot.
        int iconResId = 0;
        switch (messageType) {
            case typeOne:
                iconResId = R.id.iv_right;
                contentView.setViewVisibility(R.id.iv_left, View.GONE);
                contentView.setViewVisibility(R.id.iv_right, View.VISIBLE);
                break;
            case typeTwo:
                iconResId = R.id.iv_left;
                contentView.setViewVisibility(iconResId, View.VISIBLE);
                contentView.setViewVisibility(R.id.iv_right, View.GONE);
                break;
            default:
                contentView.setViewVisibility(R.id.iv_left, View.GONE);
                contentView.setViewVisibility(R.id.iv_right, View.GONE);
                break;
        }
        // Any exception from the layout inspection is caught and printed, so the notification is
        // still posted with the layout's own text colors.
        try {
            boolean darkBackground = isDarkBackground(context);
            if (darkBackground) {
                contentView.setTextColor(R.id.tv_title,context.getResources().getColor(R.color.custom_notification_title_color));
                contentView.setTextColor(R.id.tv_content,context.getResources().getColor(R.color.custom_notification_content_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        Notification.Builder builder = createBaseBuilder(context, contentIntent, soundUri);
        builder.setContent(contentView);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ensureChannel(channelConfig, soundUri, builder, notificationManager);

        Notification notification = builder.build();
        // Custom notifications are always ongoing plus auto-cancel, replacing the flags set by
        // build().
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;

        // 如果有图标需要加载，异步处理
        if (iconResId != 0 && !TextUtils.isEmpty(iconUrl)) {
            BackgroundExecutor.getInstance().execute(new ImageTask(this, context, iconUrl, notificationManager, notificationId, notification, contentView, iconResId));
        } else {
            // 直接显示通知
            if (notificationManager != null) {
                notificationManager.notify(notificationId, notification);
                PushAutoTrackHelper.onNotify(notificationManager, notificationId, notification);
            }
        }
    }

    /**
     * A null soundUri leaves the channel's default sound in place. Otherwise the sound is tagged
     * with sonification content and notification usage.
     */
    private void setChannelSound(Uri soundUri, NotificationChannel channel) {
        if (soundUri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channel.setSound(soundUri, new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build());
        }
    }

    public void createSoundChannel(ChannelConfig channelConfig) {
        // Builds a non-silent channel that uses the system default notification sound.
        this.createChannel(channelConfig, true, false);
    }

    private boolean isDarkBackground(Context context) {
        int computedBackgroundColor = Color.BLACK;  // reference color for the comparison
        // Any failure here reaches the try block in showCustomNotification.
        int computedTextColor = getDefaultTextColor(context);//通知栏默认 标题和内容颜色

        // A default text color that is not close to black implies a dark background
        return !isColorSimilar(computedBackgroundColor, computedTextColor);
    }

    /**
     * Walks the view tree breadth-first with a queue. Each TextView whose color is not white
     * overwrites the result, so the last such view in that order wins. Returns 0 when none is
     * found; isColorSimilar makes that opaque black, so isDarkBackground then reports a light
     * background.
     */
    private int findTextColor(ViewGroup layout) {
        int textColor = 0;
        LinkedList<ViewGroup> allViews = new LinkedList<>();
        allViews.add(layout);
        while (allViews.size() > 0) {
            ViewGroup parent = allViews.getFirst();
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) instanceof ViewGroup) {
                    allViews.add((ViewGroup) parent.getChildAt(i));
                } else {
                    if (parent.getChildAt(i) instanceof TextView) {
                        TextView textView = (TextView) (parent.getChildAt(i));
                        if (textView.getCurrentTextColor() != Color.WHITE) {
                            textColor = textView.getCurrentTextColor();
                        }
                    }
                }
            }
            allViews.remove(parent);
        }
        return textColor;
    }

    /**
     * Euclidean RGB distance under 180 counts as similar. For example, black and white are sqrt(3
     * × 255²) ≈ 441.7 apart, so not similar. Black and 0x616161 (97, 97, 97) are about 168 apart,
     * so similar.
     */
    private boolean isColorSimilar(int colorA, int colorB) {
        // Force both colors to be fully opaque before comparing
        colorA |= 0xFF000000;
        colorB |= 0xFF000000;

        int r = Color.red(colorA) - Color.red(colorB);
        int g = Color.green(colorA) - Color.green(colorB);
        int b = Color.blue(colorA) - Color.blue(colorB);
        // At most 3 × 255² = 195075, well inside int range.
        int distance = r * r + g * g + b * b;
        double sqrt = Math.sqrt(distance);
        return sqrt < 180.0;
    }

    /**
     * Builds an empty notification only to reach the platform's default content layout. From N on
     * the layout comes from createContentView(); earlier versions read it from the built
     * notification's contentView.
     */
    private int getDefaultTextColor(Context context) {
        Notification.Builder builder = new Notification.Builder(context);
        Notification notification = builder.build();
        int layoutId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            layoutId = builder.createContentView().getLayoutId();
        } else {
            layoutId = notification.contentView.getLayoutId();
        }

        ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);

        // Uses the standard title view when the layout has one; otherwise it scans the whole tree.
        if (layout.findViewById(android.R.id.title) != null) {
            TextView title1 = (TextView) layout.findViewById(android.R.id.title);
            return title1.getCurrentTextColor();
        } else {
            return findTextColor(layout);
        }
    }


    /**
     * A null tag matches notifications posted with an id alone, such as those from
     * showNotification and notifyDefault.
     */
    public void cancelNotification(String tag, int id) {
        if (notificationManager != null) {
            notificationManager.cancel(tag, id);
        }
    }

    public void cancelAllNotifications() {
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

}
