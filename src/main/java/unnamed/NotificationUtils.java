/*
 * Checks whether the app may post notifications and whether a given channel is blocked, opens the
 * system page where the user can turn notifications on, and collapses the status bar.
 * isChannelEnabled builds on areNotificationsEnabled2. From API 24 that method uses
 * NotificationManagerCompat. On API 19 to 23 it calls the app-ops check by reflection, using the
 * method and field names kept in the two static fields. Each method picks its path from
 * Build.VERSION.SDK_INT at call time. Reflection failures are caught and printed rather than
 * thrown.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.IntentUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationUtils {


    /**
     * Name of the check method looked up on AppOpsManager by reflection in
     * areNotificationsEnabled2.
     */
    private static final String checkOpMethodName = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Name of the AppOpsManager field whose int value is passed to that check as the op code.
     */
    private static final String opPostNotification = StringDecoder.decode(new byte[]{}, new byte[]{});


    /**
     * 跳转系统设置页面打开通知服务
     */
    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent();
        // Needed because the context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // One device model always gets a package-scoped Uri. Otherwise the API level picks the
        // action and extras, and the oldest path uses a Uri as well.
        if (isSpecialModel()) {
            intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Uri uri = Uri.fromParts(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName(), null);
            intent.setData(uri);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName());
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getApplicationInfo().uid);
        } else if (Build.VERSION.SDK_INT > 21) {
            intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName());
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getApplicationInfo().uid);
        } else {
            intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Uri uri = Uri.fromParts(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName(), null);
            intent.setData(uri);
        }
        try {
            // If no activity handles the intent, startActivity throws and the app details settings
            // page is opened instead; a failure in that fallback is not caught.
            context.startActivity(intent);
        } catch (Exception e) {
            context.startActivity(IntentUtils.getLaunchAppDetailsSettingsIntent(context.getPackageName(), true));
        }
    }

    /**
     * 判断是否为特定机型
     */
    public static boolean isSpecialModel() {
        // Compares with Build.MODEL exactly, so a model name that differs in case or has a suffix
        // does not match.
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(Build.MODEL);
    }

    @SuppressLint("NewApi")
    public static boolean areNotificationsEnabled2(Context context) {
        // Below API 19 neither branch runs, and the method reports true.
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 24) {
                NotificationManagerCompat manager = NotificationManagerCompat.from(context);
                return manager.areNotificationsEnabled();
            } else {
                // API 19 to 23: the op code is read from a field and the check method is invoked
                // with (op, uid, package). Only MODE_ALLOWED counts as enabled.
                AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                ApplicationInfo appInfo = context.getApplicationInfo();
                String pkg = context.getApplicationContext().getPackageName();
                int uid = appInfo.uid;
                Class appOpsClass = null;
                try {
                    appOpsClass = Class.forName(AppOpsManager.class.getName());
                    Method checkOpNoThrowMethod = appOpsClass.getMethod(checkOpMethodName, new Class[]{int.class, int.class, String.class});
                    Field opPostNotificationValue = appOpsClass.getDeclaredField(opPostNotification);

                    int value = (int) opPostNotificationValue.get(Integer.class);
                    return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 判断通知是否开启，Android 8.0以上还判断指定渠道是否被关闭
     *
     * @param channelId 渠道ID
     */
    public static boolean isChannelEnabled(Context context, String channelId) {

        // If notifications are off for the whole app, no channel can show, so the channel itself
        // is not checked.
        if (!areNotificationsEnabled2(context)) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);

            // An unknown or not-yet-created channel id counts as enabled.
            if (notificationChannel == null) {
                return true;
            }
            // Only IMPORTANCE_NONE counts as disabled; any other importance returns true.
            if (notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                return false;
            }
            return true;
        } else {
            // Before API 26 there are no channels, so the app-level result alone decides.
            return true;
        }
    }

    /**
     * 收起通知栏
     *
     * @param context 上下文
     */
    public static void collapseStatusBar(Context context) {
        // Kept as a plain Object because the service is used only through reflection; a null
        // service simply makes the call do nothing.
        Object statusBarManager = context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (statusBarManager == null) {
            return;
        }
        try {
            Class<?> statusBarManagerClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method collapse;
            // The collapse method name is chosen by API level: one for 16 and below, another for
            // newer.
            if (Build.VERSION.SDK_INT <= 16) {
                collapse = statusBarManagerClass.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                collapse = statusBarManagerClass.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            // Any failure here, including a missing class or method, is printed and otherwise
            // ignored.
            collapse.setAccessible(true);
            collapse.invoke(statusBarManager);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }
}
