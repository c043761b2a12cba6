/*
 * Adjusts activity windows for display cutouts and status bar icons. applyNotchCompat runs both
 * steps. On API 28 and up the window may lay out into short-edge cutouts. On API 26 or 27, for one
 * decoded brand and a matching value read through a reflected two-string method, a reflected
 * window method is called with 256 | 512 = 768. Notch height is computed once and kept in a static
 * field for later calls.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class WindowCompat {
    public final static int FULLSCREEN_FLAG = 1024;
    public final static int DARK_ICON_FLAG_LOW = 256;
    public final static int DARK_ICON_FLAG_HIGH = 512;

    /**
     * -1 means not computed yet; if ContextUtils itself returns -1, the next call looks it up
     * again.
     */
    private static int cachedNotchHeight = -1;

    public static void setLightStatusBar(Window window) {
        setWindowFlagCompat(window);
    }

    public static void setCutoutModeForActivity(Activity activity) {
        setCutoutMode(activity.getWindow());
    }

    public static void setWindowFlagCompat(Window window) {
        int sdk = Build.VERSION.SDK_INT;
        if ((sdk == 26 || sdk == 27)
                && Build.BRAND.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))
                && callStringMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))
                .equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            try {
                Window.class.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), int.class)
                        .invoke(window, DARK_ICON_FLAG_LOW | DARK_ICON_FLAG_HIGH);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setWindowFlagCompatForActivity(Activity activity) {
        setWindowFlagCompat(activity.getWindow());
    }

    public static int getNotchHeight(Activity activity) {
        if (activity == null) {
            // A null activity returns 0 without touching the cache.
            return 0;
        }
        if (cachedNotchHeight == -1) {
            cachedNotchHeight = ContextUtils.getNotchHeight(activity);
        }
        return cachedNotchHeight;
    }

    public static void setCutoutMode(Window window) {
        // LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES exists only from API 28, so older versions are
        // left unchanged.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }

    public static boolean hasNotch(Activity activity) {
        return ContextUtils.hasNotch(activity);
    }

    public static void applyNotchCompat(Activity activity) {
        setCutoutModeForActivity(activity);
        setWindowFlagCompatForActivity(activity);
    }

    /**
     * The Class object is passed as the receiver, so only a static target method returns normally.
     * Any exception, including a missing class or method, prints its trace and yields defVal.
     */
    private static String callStringMethod(String key, String defVal) {
        try {
            Class<?> spClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            java.lang.reflect.Method m = spClass.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), String.class, String.class);
            return (String) m.invoke(spClass, key, defVal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defVal;
    }
}
