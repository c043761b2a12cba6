package unnamed;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/** The screen as the device report describes it: width x height in pixels and its density. */
public class DisplayHelper {
    private static final DisplayHelper instance = new DisplayHelper();

    public static DisplayHelper getInstance() {
        return instance;
    }

    public String getDisplayInfo(Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels + "@" + metrics.densityDpi;
    }
}
