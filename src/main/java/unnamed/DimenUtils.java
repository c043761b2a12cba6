/*
 * Looks up dimension resources through the application's resources, so no view or activity is
 * needed. Every int-returning name hands on to getDimensionPixelSize and both float names to
 * getDimension; names such as dpToPx and dp2px still take a resource id, not a dp value.
 */
package unnamed;

import androidx.annotation.DimenRes;

/** Dimension resources in pixels; callers use several names for the same two look-ups. */
public final class DimenUtils {

    /**
     * Private because the class holds only static look-ups.
     */
    private DimenUtils() {
    }

    /** The dimension in whole pixels. */
    public static int getDimensionPixelSize(@DimenRes int resId) {
        // Rounds to whole pixels and makes any non-zero size at least 1 pixel: 10.4 gives 10, 0.3
        // gives 1.
        return DebugConfig.getApplication().getResources().getDimensionPixelSize(resId);
    }

    /** The dimension in pixels, unrounded. */
    public static float getDimension(@DimenRes int resId) {
        return DebugConfig.getApplication().getResources().getDimension(resId);
    }

    public static int getDimen(@DimenRes int resId) {
        return getDimensionPixelSize(resId);
    }

    public static int dimenToPx(@DimenRes int resId) {
        return getDimensionPixelSize(resId);
    }

    public static int getDimenPixelSize(@DimenRes int resId) {
        return getDimensionPixelSize(resId);
    }

    public static int dimenPx(@DimenRes int resId) {
        return getDimensionPixelSize(resId);
    }

    public static int dpToPx(@DimenRes int resId) {
        return getDimensionPixelSize(resId);
    }

    public static int getDimenPx(@DimenRes int resId) {
        return getDimensionPixelSize(resId);
    }

    public static int dp2px(@DimenRes int resId) {
        return getDimensionPixelSize(resId);
    }

    public static int getPixelSize(@DimenRes int resId) {
        return getDimensionPixelSize(resId);
    }

    public static int getDimenInt(@DimenRes int resId) {
        return getDimensionPixelSize(resId);
    }

    public static float getDimenFloat(@DimenRes int resId) {
        return getDimension(resId);
    }

    public static float getDimenPixelSizeF(@DimenRes int resId) {
        return getDimension(resId);
    }
}
