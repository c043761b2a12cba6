/*
 * Identifies the device's vendor ROM and hardware by reading two lowercased system property values
 * once at class load, then answering yes/no questions by comparing them, Build.BOARD, Build.BRAND,
 * Build.MANUFACTURER and Build.MODEL against decoded constant strings. The static initializer
 * fills romName and versionString, which every ROM and version check reads afterwards; if lookup
 * fails they stay null, so equality and contains checks give false. The two version checks parse
 * the first regex match in versionString and AND the outcome with isSpecialBoard. It also reports
 * whether overlays may be drawn and caches a screen-size test.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("PrivateApi")
public class RomDetector {

    private static final String romPropKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String vendorKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String propertyKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Substring sought in the lowercased versionString by versionMatchesRom.
     */
    private static final String versionMarker = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * modelMarker and modelPattern are each searched for in the lowercased Build.MODEL by their
     * own method.
     */
    private static final String modelMarker = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String modelPattern = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String brandMarker = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Compared by exact, case-sensitive equality against Build.BOARD.
     */
    private static final String[] boardList = {};

    /**
     * Cache pair for isLargeScreenCached; screenResult means nothing until screenCheckDone is
     * true.
     */
    private static boolean screenCheckDone = false;
    private static boolean screenResult = false;

    /**
     * Lowercased once at class load with the default locale, so the brand checks compare against
     * lowercase constants.
     */
    private static final String brandName = Build.BRAND.toLowerCase();
    /**
     * Both are lowercase or null and are written only by the static initializer.
     */
    private static String romName;
    private static String versionString;

    static {try{
            Properties properties = new Properties();

            // The properties file is read only below Android O; from O on the Properties object
            // stays empty and every lookup goes through reflection.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(new File(Environment.getRootDirectory(), StringDecoder.decode(new byte[]{}, new byte[]{})));
                    properties.load(fis);
                } catch (Exception e) {
                    AppLog.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), e);
                } finally {
                    // Runs on success and failure alike; fis is still null if the constructor
                    // threw.
                    CommonUtils.closeQuietly(fis);
                }
            }
            // A failure here leaves romName and versionString null, and is logged rather than
            // stopping class loading.
            try {
                Class<?> sysPropClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
                Method getMethod = sysPropClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), String.class);
                // Each key is tried in the loaded file first, then through the reflected getter.
                romName = readSystemProperty(properties, getMethod, StringDecoder.decode(new byte[]{}, new byte[]{}));
                versionString = readSystemProperty(properties, getMethod, StringDecoder.decode(new byte[]{}, new byte[]{}));
            } catch (Exception e) {
                AppLog.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            }
    }catch (Throwable t){throw sneakyThrow(t);}}

    // Falls back to the reflective property getter when the loaded properties lack the key
    @Nullable
    private static String readSystemProperty(Properties properties, Method getMethod, String key) {
        String value = properties.getProperty(key);
        if (value == null) {
            try {
                value = (String) getMethod.invoke(null, key);
            } catch (Exception ignored) {
            }
        }
        return value != null ? value.toLowerCase() : null;
    }

    /**
     * True when the board is listed or the version string contains versionMarker; both version
     * checks below require it.
     */
    public static boolean isSpecialBoard() {
        return boardInList(boardList) || versionMatchesRom();
    }

    private static boolean boardInList(String[] targets) {
        String board = Build.BOARD;
        if (board == null) return false;
        for (String t : targets) {
            if (board.equals(t)) return true;
        }
        return false;
    }

    private static boolean isLargeScreen(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Only the first call's context is measured; later calls return the stored value whatever
     * context they pass, so configuration changes after that call are not seen.
     */
    public static boolean isLargeScreenCached(Context context) {
        if (screenCheckDone) return screenResult;
        screenResult = isLargeScreen(context);
        screenCheckDone = true;
        return screenResult;
    }

    /**
     * The constant is the receiver of equals, so a null romName gives false instead of throwing;
     * the other romName equality checks below work the same way.
     */
    public static boolean romNameEqualsCheck() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(romName);
    }

    public static boolean hasRomToken() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(romName);
    }

    public static boolean hasRomVersion() {
        return !TextUtils.isEmpty(romName);
    }

    /**
     * Finds the first regex match, splits it and tests only the first part: if the parts are
     * {"7","1"}, 7 < 8 sets check. A first part that isn't an integer makes parseInt throw
     * NumberFormatException out of this method.
     */
    public static boolean isVersionBelow8() {
        Matcher upperMatcher;
        boolean check;
        if (versionString == null || versionString.equals("")) {
            check = false;
        } else {
            upperMatcher = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{})).matcher(versionString);
            check = false;
            if (upperMatcher.find()) {
                String group = upperMatcher.group();
                if (group != null && !group.equals("")) {
                    String[] parts = group.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (parts.length >= 1 && Integer.parseInt(parts[0]) < 8) check = true;
                }
            }
        }
        return isSpecialBoard() && check;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean checkAppOp(Context context, int op) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The system service and the method are both looked up by decoded name; the method
            // must take (int, int, String).
            AppOpsManager manager = (AppOpsManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            try {
                Method m = manager.getClass().getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), int.class, int.class, String.class);
                // Binder.getCallingUid returns this process's own uid when not serving a binder
                // call, so the op is checked for this app.
                Object result = m.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
                // Any exception, including a missing method or a non-Integer result, ends in the
                // catch and yields false.
                return ((Integer) result).intValue() == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public static boolean manufacturerMatches() {
        return Build.MANUFACTURER.toLowerCase().equals(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static boolean brandContains() {
        return brandName.contains(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static boolean versionMatchesRom() {
        return !TextUtils.isEmpty(versionString) && versionString.contains(versionMarker);
    }

    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // App op 24 is the system alert window operation
            return checkAppOp(context, 24);
        } else {
            try {
                // The mask is a single bit, so the test passes only when that bit is set in the
                // application's flags.
                return (context.getApplicationInfo().flags & 134217728) == 134217728;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public static boolean matchesRomName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(romName);
    }

    public static boolean modelContainsMarker() {
        String model = Build.MODEL;
        return model != null && model.toLowerCase().contains(modelMarker);
    }

    public static boolean modelContains() {
        String model = Build.MODEL;
        return model != null && model.toLowerCase().contains(modelPattern);
    }

    /**
     * A missing version, no regex match or a match that doesn't split into exactly three parts
     * counts as new enough. With three parts, major below 5 fails and above 5 passes; at 5 the
     * minor must be at least 2, and at 5.2 the third part must be at least 4: {5,2,3} fails,
     * {5,2,4} and {5,3,0} pass, {5,1,9} fails.
     */
    public static boolean isVersionAtLeastRequired() {
        Matcher versionMatcher;
        boolean check;
        if (versionString == null || versionString.equals("")) {
            check = true;
        } else {
            versionMatcher = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{})).matcher(versionString);
            check = true;
            if (versionMatcher.find()) {
                String versionNumber = versionMatcher.group();
                if (versionNumber != null && !versionNumber.equals("")) {
                    String[] parts = versionNumber.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (parts.length == 3) {
                        int major = Integer.parseInt(parts[0]);
                        if (major < 5) check = false;
                        else if (major == 5) {
                            int minor = Integer.parseInt(parts[1]);
                            check = minor >= 2 && (minor != 2 || Integer.parseInt(parts[2]) >= 4);
                        } else check = true;
                    } else check = true;
                }
            }
        }
        return isSpecialBoard() && check;
    }

    public static boolean brandContainsMarker() {
        return brandName.contains(brandMarker);
    }

    /**
     * Each of these two checks passes if brandName contains either of its two decoded substrings.
     */
    public static boolean brandIsXiaomiFamily() {
        return brandName.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) || brandName.contains(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static boolean brandIsRedmiFamily() {
        return brandName.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) || brandName.contains(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static boolean hasRomNameToken() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(romName);
    }

    public static boolean romNameMatches() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(romName);
    }

    /**
     * T is inferred as RuntimeException at the call site, so checked throwables pass without a
     * throws clause; the cast is erased and the original object is thrown. Thrown from the static
     * initializer, a non-Error surfaces wrapped in ExceptionInInitializerError.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
