package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

/** Screen facts of a page: whether its window shows a navigation bar, the bar's size, the notch (display cutout). */
public class ContextUtils {

    public static boolean hasNavigationBar(Activity activity) {
        return viewHasNavigationBar(activity.getWindow().getDecorView());
    }

    /** Whether the window the view is in keeps room for a navigation bar. */
    public static boolean viewHasNavigationBar(View view) {
        WindowInsets insets = view.getRootWindowInsets();
        if (insets == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 30) {
            return insets.isVisible(WindowInsets.Type.navigationBars());
        }
        return insets.getStableInsetBottom() > 0 || insets.getStableInsetRight() > 0
                || insets.getStableInsetLeft() > 0;
    }

    /** The room the navigation bar takes off the screen: across (bar at a side) and down (bar at the bottom). */
    public static int[] getNavigationBarSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point real = new Point();
        Point usable = new Point();
        display.getRealSize(real);
        display.getSize(usable);
        return new int[]{Math.max(real.x - usable.x, 0), Math.max(real.y - usable.y, 0)};
    }

    /** The notch's height: the display cutout's inset at the top, 0 without one. */
    public static int getNotchHeight(Activity activity) {
        DisplayCutout cutout = getCutout(activity);
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }

    public static boolean hasNotch(Activity activity) {
        DisplayCutout cutout = getCutout(activity);
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }

    private static DisplayCutout getCutout(Activity activity) {
        if (Build.VERSION.SDK_INT < 28) {
            return null;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }
}
