package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** Takes a view out of the layout that holds it. */
public final class ViewHelper {

    private ViewHelper() {
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
