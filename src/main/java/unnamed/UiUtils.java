/*
 * Two small UI helpers: one conditionally appends a suffix to a string and one loads a drawable
 * with bounds set.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class UiUtils {
    /**
     * Appends the suffix only when the value contains the first marker and neither of the other
     * two. A null value throws.
     */
    public static String appendSuffixIfMissing(String value) {
        if (value.contains(StringDecoder.decode(new byte[]{},
                new byte[]{}))
            && !value.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))
            && !value.contains(StringDecoder.decode(new byte[]{},
                new byte[]{}))) {
            return value + StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return value;
    }

    public static Drawable loadBoundedDrawable(Context context, int drawableId) {
        Resources res = context.getResources();
        Drawable drawable = res.getDrawable(drawableId);
        // Bounds must be set before the drawable can be drawn by hand. Its intrinsic size is used,
        // which is -1 for drawables that have none.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}
