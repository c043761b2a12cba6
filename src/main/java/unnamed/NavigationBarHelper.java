package unnamed;

import android.content.Context;

/** The navigation bar's reach in from the screen's edge. */
public class NavigationBarHelper {

    public static int getEdgeInset(Context context) {
        int[] size = ContextUtils.getNavigationBarSize(context);
        return Math.max(size[0], size[1]);
    }
}
