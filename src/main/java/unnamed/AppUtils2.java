/*
 * Static Android helpers that post a self-cancelling notification, check whether this app owns a
 * running task or foreground process, work out the current process name, and query, launch or
 * bring forward installed packages. The class has no fields, so the methods share no state; each
 * one takes a Context and asks a system service or the PackageManager directly. getProcessName
 * tries several sources in turn and can end at getProcessNameByReflection. The package queries
 * catch their own failures and return null, an empty string, 0 or false instead of throwing.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.core.app.NotificationCompat;

import com.syvetor.basis.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public class AppUtils2 {

    /**
     * Builds a high-priority, auto-cancelling notification and posts it under the app-name tag
     * with a fixed id. It reports the post to PushAutoTrackHelper, then starts a background thread
     * that removes the notification after about 2 seconds. A call made while an earlier
     * notification is still showing replaces it, because the tag and id never change. Any
     * exception is caught and dropped, so the caller gets no sign of failure.
     */
    public static void showNotification(@DrawableRes int smallIcon, Context context, String str, String content) {
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Notification notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(smallIcon)
                    .setContentTitle(str)
                    .setContentText(content)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setAutoCancel(true)
                    .build();
            String tag = context.getString(R.string.app_name);
            // The id is fixed and is reused by the cancel call below; the two must match for the
            // cancel to remove this notification.
            int id = 65670;
            manager.notify(tag, id, notification);
            PushAutoTrackHelper.onNotify(manager, tag, id, notification);
            // The sleep runs on its own thread so the caller is not blocked. The thread holds the
            // manager and context until it finishes.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If the thread is interrupted, the sleep ends early and the notification
                        // is cancelled at once.
                        Thread.sleep(2000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The tag is read from resources again and must equal the tag used in notify,
                    // or the cancel matches nothing.
                    manager.cancel(context.getString(R.string.app_name), id);
                }
            }).start();
        } catch (Exception e) {

        }
    }

    /**
     * Walks up to 50 tasks from getRunningTasks and returns true as soon as any task's top
     * activity is in this package. The task does not have to be the frontmost one; false means no
     * listed task had this package on top.
     */
    public static boolean isAppOnTop(Context context) {
        List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getRunningTasks(50);
        Iterator<ActivityManager.RunningTaskInfo> iterator = runningTasks.iterator();
        while (iterator.hasNext()) {
            ComponentName componentName = iterator.next().topActivity;
            if (componentName.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when a process whose name equals the application's main process name has
     * IMPORTANCE_FOREGROUND. Secondary processes with other names are never counted, even if they
     * are in the foreground.
     */
    public static boolean isAppForegroundProcess(Context context) {
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcesses.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo next = iterator.next();
            if (next.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && next.processName.equals(context.getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sources are tried in order, each only if the one before gave nothing usable. On API 28 and
     * later it uses Application.getProcessName. Next it reads the first line of a per-pid file
     * whose path is built from the process id. Then it scans the running processes for a matching
     * pid. Only when that process list is null does it fall back to reflection.
     */
    public static String getProcessName(Context context) {
        BufferedReader bReader = null;
        String processName = null;
        if (Build.VERSION.SDK_INT >= 28) {
            processName = Application.getProcessName();
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
        }
        try {
            bReader = new BufferedReader(new FileReader(new File(StringDecoder.decode(new byte[]{}, new byte[]{}) + Process.myPid() + StringDecoder.decode(new byte[]{}, new byte[]{}))));
            // The line is trimmed; an empty result falls through to the process-list scan. If
            // reading fails, the catch prints the exception and the scan is tried next.
            processName = bReader.readLine().trim();
            bReader.close();
            if (!TextUtils.isEmpty(processName)) {
                return processName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int myPid = Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getRunningAppProcesses();
        if (runningAppProcesses != null) {
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcesses.iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningAppProcessInfo next = iterator.next();
                if (next.pid == myPid) {
                    return next.processName;
                }
            }
            // When the list is non-null but no entry has this pid, null is returned and the
            // reflection fallback is not tried.
            return null;
        }
        return getProcessNameByReflection();
    }

    public static boolean startIntentSafely(Context context, Intent intent) {
        try {
            // A context that is not an Activity has no task to start into, so
            // FLAG_ACTIVITY_NEW_TASK is added. The flag is added to the caller's own intent
            // object.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to start, such as no matching activity, is printed and reported as
            // false.
            return false;
        }
    }

    public static String getAppName(Context context, String str) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Returns the display label of the named package, or null if the package is not
            // installed or the lookup fails.
            return packageManager.getApplicationInfo(str, 0).loadLabel(packageManager).toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getProcessNameByReflection() {
        try {
            // Loads a class by name through Application's class loader without initialising it. It
            // then calls a declared no-argument static method on it, since invoke is given a null
            // target.
            Class<?> cls = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}), false, Application.class.getClassLoader());
            Method declaredMethod = cls.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null);
            // A non-String result gives null; any Throwable from loading, lookup or the call also
            // gives null.
            return invoke instanceof String ? (String) invoke : null;
        } catch (Throwable th) {
            return null;
        }
    }

    public static void bringAppToFront(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Moves the first of up to 50 tasks whose top activity is in this package to the front.
        // Nothing happens when no such task is listed.
        for (ActivityManager.RunningTaskInfo runningTaskInfo : activityManager.getRunningTasks(50)) {
            if (runningTaskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                activityManager.moveTaskToFront(runningTaskInfo.id, 0);
                return;
            }
        }
    }

    public static String getVersionName(Context context, String str) {
        try {
            // Returns the version name of the named package, or an empty string when the lookup
            // throws.
            return context.getPackageManager().getPackageInfo(str, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean launchApp(Context context, String str) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // Unlike startIntentSafely, this adds no FLAG_ACTIVITY_NEW_TASK. Any exception from
            // looking up the launch intent or starting it gives false.
            context.startActivity(packageManager.getLaunchIntentForPackage(str));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isAppInstalled(Context context, String str) {
        PackageInfo packageInfo = null;
        // A null context or an empty package name returns false without asking the PackageManager.
        if (context == null || TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            PackageManager pkManager = context.getPackageManager();
            // A lookup failure is swallowed and leaves packageInfo null, which the check below
            // turns into false.
            packageInfo = pkManager.getPackageInfo(str, 0);
        } catch (Exception e) {
        }
        if (packageInfo == null) {
            return false;
        }
        return true;
    }

    public static int getVersionCode(Context context, String str) {
        try {
            // Uses the int versionCode field. The 0 returned on failure cannot be told apart from
            // a package whose version code is really 0.
            return context.getPackageManager().getPackageInfo(str, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static Boolean isPackageArchiveValid(Context context, String str) {
        try {
            String packageName = "";
            // Parses the archive file at path str. It counts as valid only when parsing gives
            // package info with a non-empty package name; a parse failure or exception gives
            // false, never null.
            PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(str, 1);
            if (packageArchiveInfo != null) {
                packageName = packageArchiveInfo.applicationInfo.packageName;
            }
            return !TextUtils.isEmpty(packageName);
        } catch (Exception e) {
            return false;
        }
    }

    public static Drawable getAppIcon(Context context, String str) {
        // A null context, an empty package name or a failed lookup all give null.
        if (context != null && !TextUtils.isEmpty(str)) {
            PackageManager packageManager = context.getPackageManager();
            try {
                return packageManager.getApplicationInfo(str, 0).loadIcon(packageManager);
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    public static String getTopActivityClassName(Context context) {
        // Looks at up to 10 tasks and returns null for a null or empty list.
        List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getRunningTasks(10);
        String packageName = context.getPackageName();
        if (runningTasks == null || runningTasks.isEmpty()) {
            return null;
        }
        int size = runningTasks.size();
        // 未找到本应用的任务时使用第一个任务
        int i = 0;
        for (int i2 = 0; i2 < size; i2++) {
            ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(i2);
            // The base activity is matched as well as the top activity, so a task started by this
            // app still counts when another app's activity sits on top of it.
            if (runningTaskInfo.topActivity.getPackageName().equals(packageName) || runningTaskInfo.baseActivity.getPackageName().equals(packageName)) {
                i = i2;
                break;
            }
        }
        // If no task matched, index 0 is used and the class name returned may belong to another
        // app.
        return runningTasks.get(i).topActivity.getClassName();
    }
}
