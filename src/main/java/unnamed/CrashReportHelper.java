/*
 * Wraps the crash-reporting SDK. It configures the SDK with device, channel and version details
 * and a callback that adds extra fields to each crash. It reads the current process name from a
 * per-pid file so that uploads happen only in the main process. It also exposes test triggers for
 * Java, native and ANR crashes, reports caught exceptions, and separately reads the installed
 * version name.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;

public class CrashReportHelper {

    public static void triggerAnrCrash() {
        CrashReport.testANRCrash();
    }

    /**
     * Builds a file name from the pid placed between two decoded pieces and returns its first
     * line, trimmed; any failure is printed and yields null, and the finally block closes the
     * reader on both paths.
     */
    public static String readProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(StringCipher.decode(new byte[]{},
                    new byte[]{}) + pid + StringCipher.decode(new byte[]{}, new byte[]{})));
            String processName = reader.readLine();
            // readLine returns null for an empty file, and isEmpty guards trim against that null.
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static void triggerJavaCrash() {
        CrashReport.testJavaCrash();
    }

    public static void reportException(Throwable t) {
        CrashReport.postCatchedException(t);
    }

    /**
     * Called from inside the SDK's crash callback with the crash type, error type, message and
     * stack text; the map it returns becomes the callback's return value.
     */
    public interface ExtraInfoProvider {
        Map<String, String> buildExtraInfo(int crashType, String errorType, String errorMessage, String stacks);
    }

    /**
     * The callback is dereferenced only when a crash is handled, so a null callback fails at crash
     * time rather than during setup.
     */
    public static void initCrashReport(final Context context, String channel, String udid,
                                       String model, String buildNo, String appVersion, boolean isDebug,
                                       final ExtraInfoProvider callback) {
        try {
            String packageName = context.getPackageName();
            String processName = readProcessName(android.os.Process.myPid());
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            // Upload only from the main process (or when the process name is unknown)
            strategy.setUploadProcess(processName == null || processName.equals(packageName));
            strategy.setDeviceID(udid);
            strategy.setDeviceModel(model);
            strategy.setAppChannel(channel);
            // The reported version joins buildNo and appVersion through a decoded format pattern,
            // in that argument order.
            strategy.setAppVersion(String.format(StringCipher.decode(new byte[]{}, new byte[]{}), buildNo, appVersion));
            strategy.setAppPackageName(packageName);
            strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                @Override
                public synchronized Map<String, String> onCrashHandleStart(int i, String errorType, String errorMessage, String stacks) {
                    return callback.buildExtraInfo(i, errorType, errorMessage, stacks);
                }
            });
            // The SDK app id is read from a manifest meta-data entry; if there is no meta-data
            // bundle this throws, and, as with any exception in this block, the error is printed
            // and initialisation is skipped.
            CrashReport.initCrashReport(context, context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(StringCipher.decode(new byte[]{}, new byte[]{})), isDebug, strategy);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Returns three kinds of result: versionName normally, null if the package info is null, and
     * "" if the package is not found.
     */
    public static String getAppVersion(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi == null ? null : pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void triggerNativeCrash() {
        CrashReport.testNativeCrash();
    }

}
