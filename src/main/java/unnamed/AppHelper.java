/*
 * Static helpers built around the application context: permission-style checks, device id and MAC
 * lookup, dialogs, intent launching, a persisted generated user id and a list of installed
 * non-system apps. getApplication underlies most of them. The check methods all end in
 * checkPermission, which in debug builds first looks for a stored override flag for four known
 * names and otherwise falls back to AppUtils2.isAppInstalled. showDialog and showRestartDialog
 * share one dialog, whose confirm button leads to startPackageIntent.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.utils.DeviceConfig;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AppHelper {

    /**
     * Private constructor, since every member is static.
     */
    private AppHelper() {

    }

    /**
     * 获取当前app
     */
    public static Application getApplication() {
        // Depends on AppContextProvider already holding a context, and the cast assumes the
        // application context is the Application object.
        return (Application) AppContextProvider.getInstance().getContext().getApplicationContext();
    }

    /**
     * Each of these check methods passes its own fixed decoded name to checkPermission and always
     * checks against the application context.
     */
    public static boolean isPermissionAllowed() {
        return checkPermission(getApplication(), StringDecoder.decode(
                new byte[]{}, new byte[]{}
        ));
    }

    public static boolean isAdditionalPermissionAllowed() {
        return checkPermission(getApplication(), StringDecoder.decode(
                new byte[]{}, new byte[]{}
        ));
    }

    public static boolean isPermissionAllowedFor(Context context) {
        return checkPermission(getApplication(), StringDecoder.decode(
                new byte[]{}, new byte[]{}
        ));
    }

    /**
     * 获取设备Id & mac
     */
    public static String[] getDeviceIdAndMac(Context context) {
        // Index 0 receives the device id and index 1 the MAC. Both stay null when context is null.
        String[] deviceIdAndMac = new String[2];
        try {
            if (context != null) {
                deviceIdAndMac[0] = DeviceConfig.getDeviceId(context);
                deviceIdAndMac[1] = DeviceConfig.getMac(context);
            }
        } catch (Exception e) {
            // If a lookup throws, the array is returned as filled so far, so the device id may be
            // set while the MAC is still null.
            return deviceIdAndMac;
        }
        return deviceIdAndMac;
    }

    /**
     * 显示对话框。
     */
    public static void showDialog(Context context, String tips) {
        // Same dialog as showRestartDialog with killSelf false, so confirming only runs
        // startPackageIntent and leaves the current activity open.
        showRestartDialog(context, tips, false);
    }

    /**
     * 以指定类型为文件启动 Intent。
     */
    public static void startFileIntent(String filePath, Context context) {
        Intent install = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // NEW_TASK lets the intent start from a context that is not an Activity.
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File apkFile = new File(filePath);
        // FileUriUtils attaches the file's data and the decoded MIME type to the intent.
        // AppUtils2.startIntentSafely then launches it.
        FileUriUtils.setFileDataAndType(context, install, StringDecoder.decode(new byte[]{}, new byte[]{}), apkFile, false);
        AppUtils2.startIntentSafely(context, install);
    }

    /**
     * 处理获取权限的 UI。
     */
    public static void showRationaleDialog(Activity activity, String message,
                                           PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
        // Positive calls shouldRequest.again(true) and negative calls again(false). The dialog
        // keeps the default cancelable setting, so dismissing it with back or an outside touch
        // calls neither.
        new AlertDialog.Builder(activity)
                .setTitle(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .setMessage(message)
                .setPositiveButton(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        new DialogInterface.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                shouldRequest.again(true);
                                // The analytics hook runs after the callback so each button click
                                // is also recorded.
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        })
                .setNegativeButton(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        new DialogInterface.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                shouldRequest.again(false);
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        })
                .show();
    }

    /**
     * 读取本地保存的 ID，没有则生成一个并保存。
     */
    public static String getOrCreateUid() {
        // Reads and writes the same session preferences under one decoded key, so once an id is
        // committed, every later call returns it unchanged.
        SharedPrefs prefs = SharedPrefs.getSessionPrefs(AppHelper.getApplication());
        String userId = prefs.getString(
                StringDecoder.decode(new byte[]{}, new byte[]{}), ""
        );
        // Both a missing value and a stored empty string count as absent and trigger a new id.
        if (TextUtils.isEmpty(userId)) {
            userId = generateRandomId();
            prefs.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), userId);
            // Commit makes the new id persist, so a restart does not generate a different one.
            prefs.commitEditor();
        }
        return userId;
    }

    /**
     * 带两个附加值弹出应用选择器。
     */
    public static void openChooser(String value, String otherValue) {
        // Both extras go under decoded keys, and the chooser has a null title. Because it starts
        // from the application context, NEW_TASK must be added to the chooser, not only to the
        // inner intent.
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), otherValue);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
        intent.setType(StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intent chooser = Intent.createChooser(intent, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().startActivity(chooser);
    }

    public static boolean isExtraPermissionAllowed() {
        return checkPermission(getApplication(), StringDecoder.decode(
                new byte[]{}, new byte[]{}
        ));
    }

    /**
     * 显示不可取消的提示对话框，确认后打开本应用对应的页面。
     */
    public static void showRestartDialog(final Context context, String tips, final boolean killSelf) {
        // setCancelable(false) below means back presses and outside touches are ignored, so the
        // user must pick one of the two buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(StringDecoder.decode(new byte[]{}, new byte[]{}));
        builder.setMessage(tips);
        builder.setNegativeButton(StringDecoder.decode(new byte[]{}, new byte[]{}),
                new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // With killSelf, the activity behind the given context is finished. If the
                        // context is not backed by an activity, nothing is finished and the dialog
                        // only closes.
                        if (killSelf) {
                            Activity currentActivity = ActivityUtils.getActivityByContext(context);
                            if (currentActivity != null) {
                                currentActivity.finish();
                            }
                        }
                        SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                    }
                });
        builder.setPositiveButton(StringDecoder.decode(new byte[]{}, new byte[]{}),
                new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (killSelf) {
                            Activity currentActivity = ActivityUtils.getActivityByContext(context);
                            if (currentActivity != null) {
                                currentActivity.finish();
                            }
                        }
                        // Only the positive button goes on to launch startPackageIntent, after the
                        // optional finish.
                        AppHelper.startPackageIntent();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, id);
                    }
                });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 以本应用包名为数据启动 Intent。
     */
    public static void startPackageIntent() {
        // Uses the application context, which is why NEW_TASK is set below.
        Context context = AppHelper.getApplication();
        final Intent intent = new Intent(StringDecoder.decode(
                new byte[]{}, new byte[]{}
        ));
        // The data URI is a decoded prefix followed directly by this app's own package name.
        intent.setData(Uri.parse(StringDecoder.decode(new byte[]{},
                new byte[]{}) + context.getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 获取手机上面用户已安装的应用。返回值为[包名]<->[应用名] 映射。
     */
    public static Map<String, String> getUserInstalledApps(Context context) {
        // Maps package name to visible label. It stays empty when context is null.
        Map<String, String> list = new HashMap<String, String>();
        if (context != null) {
            // 获取到包管理器
            PackageManager pm = context.getPackageManager();
            // 获取安装的应用程序包
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            for (int i = 0; i < packages.size(); i++) {
                PackageInfo pi = packages.get(i);
                // 过滤系统应用程序
                if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    String packageName = pi.packageName;
                    CharSequence appName = pm.getApplicationLabel(packages.get(i)
                            .applicationInfo);
                    // Apps whose label equals their package name are skipped. The check uses
                    // CharSequence.equals, so it filters only when the label object is a String
                    // equal to the package name.
                    if (!appName.equals(packageName)) {
                        list.put(packageName, String.valueOf(appName));
                    }
                }
            }
        }
        return list;
    }

    /**
     * 探测权限。
     *
     * @param context    上下文。
     * @param permission 权限。
     * @return 权限检查结果，true 表示有权限。
     */
    public static boolean checkPermission(Context context, String permission) {
        // The override path runs only in debug builds. In other builds the result comes straight
        // from AppUtils2.isAppInstalled.
        if (DebugConfig.isEnabled()) {
            int index = -1;
            // Switches on the hash and then confirms with equals, mapping four known names to
            // indices 0–3. Any other string, or a hash collision, leaves index at -1.
            switch (permission.hashCode()) {
                case -973170826:
                    if (permission.equals(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}))) {
                        index = 0;
                    }
                    break;
                case -69877540:
                    if (permission.equals(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}))) {
                        index = 3;
                    }
                    break;
                case 1855462465:
                    if (permission.equals(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}))) {
                        index = 2;
                    }
                    break;
                case 2049668591:
                    if (permission.equals(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}))) {
                        index = 1;
                    }
                    break;
                default:
                    break;
            }

            // Stays "" for an unmatched name. An empty flag matches neither comparison below,
            // unless a decoded constant is itself empty.
            String flag = "";
            switch (index) {
                case 0:
                    // Each index reads its own PropertyStorage key with its own decoded default,
                    // so an unset key yields that default.
                    flag = PropertyStorage.getInstance().getString(
                            StringDecoder.decode(
                                    new byte[]{},
                                    new byte[]{}),
                            StringDecoder.decode(
                                    new byte[]{},
                                    new byte[]{}));
                    break;
                case 1:
                    flag = PropertyStorage.getInstance().getString(
                            StringDecoder.decode(
                                    new byte[]{},
                                    new byte[]{}),
                            StringDecoder.decode(
                                    new byte[]{},
                                    new byte[]{}));
                    break;
                case 2:
                    flag = PropertyStorage.getInstance().getString(
                            StringDecoder.decode(
                                    new byte[]{},
                                    new byte[]{}),
                            StringDecoder.decode(
                                    new byte[]{},
                                    new byte[]{}));
                    break;
                case 3:
                    flag = PropertyStorage.getInstance().getString(
                            StringDecoder.decode(
                                    new byte[]{},
                                    new byte[]{}),
                            StringDecoder.decode(
                                    new byte[]{},
                                    new byte[]{}));
                    break;
                default:
                    break;
            }

            // One decoded value forces true and another forces false. Any other flag falls through
            // to the normal check.
            if (StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}).equals(flag)) {
                return true;
            }
            if (StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}).equals(flag)) {
                return false;
            }
        }
        // The fallback result is whether AppUtils2.isAppInstalled holds for the given name in this
        // context.
        return AppUtils2.isAppInstalled(context, permission);
    }

    /**
     * 生成随机字符串。
     */
    private static String generateRandomId() {
        // Millisecond time followed by five random digits 0–9. For example, time 1234567890123 and
        // digits 4,0,7,1,8 give "123456789012340718".
        StringBuilder ids = new StringBuilder();
        ids.append(String.valueOf(System.currentTimeMillis()));
        Random random = new Random();
        for (int i = 0; i < 5; i++) {
            ids.append(random.nextInt(10));
        }
        return ids.toString();
    }
}
