/*
 * Static helpers that turn drawables, resources and views into bitmaps, and that build simple
 * drawables such as tint filters, radial gradients, rounded rectangles and two-color layers. View
 * capture runs from viewToBitmap to viewToBitmapScaled to createBitmapSafely, which retries an
 * allocation after an OutOfMemoryError. captureCroppedView starts from that capture and copies a
 * sub-rectangle into a second bitmap. Scaled capture draws into one shared static Canvas, so those
 * draws are serialized on that Canvas's lock. Resource loading goes through getDrawableSafely,
 * which turns lookup failures into null.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

public class BitmapUtils {

    private static final String TAG = "";

    /**
     * Every call to viewToBitmapScaled uses this canvas. Each call attaches its own bitmap, draws,
     * and detaches it inside a synchronized block, so concurrent captures cannot draw into each
     * other's bitmaps.
     */
    private static final Canvas CANVAS = new Canvas();

    /**
     * 创建tint颜色效果的ColorFilter
     *
     * @param drawable
     * @param tintColor 要tint的颜色
     * @return
     */
    public static ColorFilter createTintFilter(Drawable drawable, @ColorInt int tintColor) {
        // LightingColorFilter computes each color channel as source times multiply plus add, and
        // leaves alpha alone. With a black multiply, the source color drops out and tintColor's
        // RGB is added. A gray icon tinted 0xFF2196F3 therefore renders solid blue while keeping
        // its original transparency.
        ColorFilter tintFilter = new LightingColorFilter(Color.argb(0xFF, 0x00, 0x00, 0x00), tintColor);
        // A null drawable is allowed; the filter is still returned so the caller can apply it
        // later.
        if (drawable != null) {
            drawable.setColorFilter(tintFilter);
        }
        return tintFilter;
    }

    public static Bitmap getBitmapFromResource(Context context, @DrawableRes int resId) {
        Drawable drawable = getDrawableSafely(context, resId);
        if (drawable != null) {
            // Drawables without an intrinsic size report -1, which createBitmap would reject.
            // Clamping each side to 1 gives a 1x1 bitmap instead.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(drawable.getIntrinsicWidth(), 1), Math.max(drawable.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
        // Reached when getDrawableSafely could not load the resource.
        return null;
    }

    /**
     * 创建圆形渐变色的GradientDrawable
     *
     * @param startColor
     * @param endColor
     * @param radius            圆形渐变半径大小
     * @param centerXPercentage x轴中心点占宽度的百分比，范围为 0f~1f
     * @param centerYPercentage y轴中心点占高度的百分比，范围为 0f~1f
     * @return
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static GradientDrawable createGradientDrawable(@ColorInt int startColor, @ColorInt int endColor, int radius,
                                                          @FloatRange(from = 0, to = 1) float centerXPercentage,
                                                          @FloatRange(from = 0, to = 1) float centerYPercentage) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColors(new int[]{startColor, endColor});
        drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        drawable.setGradientRadius(radius);
        // The center is a fraction of the drawable's bounds, so 0.5f, 0.5f puts the gradient in
        // the middle; the radius is in pixels.
        drawable.setGradientCenter(centerXPercentage, centerYPercentage);
        return drawable;
    }

    public static Bitmap viewToBitmapScaled(View view, float scale) {
        // When an ImageView holds a BitmapDrawable, its own displayed bitmap is returned as is and
        // scale is ignored. Callers must not recycle it, and captureCroppedView relies on this.
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
        }
        // The view is drawn after it gives up focus, so the capture shows it in its unfocused
        // state.
        view.clearFocus();
        // Sizes are truncated: a 300x201 view at scale 0.5 gives a 150x100 bitmap. The view must
        // already be laid out with a nonzero size, because createBitmap rejects zero dimensions.
        Bitmap bitmap = createBitmapSafely((int) (view.getWidth() * scale), (int) (view.getHeight() * scale), Bitmap.Config.ARGB_8888, 1);
        if (bitmap != null) {
            synchronized (CANVAS) {
                CANVAS.setBitmap(bitmap);
                // save and restore keep the scale from staying on the shared canvas.
                // setBitmap(null) afterwards stops the static canvas from holding on to the
                // caller's bitmap.
                CANVAS.save();
                // Transparent parts of the view come out white rather than transparent.
                CANVAS.drawColor(Color.WHITE);
                // Scaling the canvas lets the view draw in its full-size coordinates into the
                // smaller bitmap.
                CANVAS.scale(scale, scale);
                view.draw(CANVAS);
                CANVAS.restore();
                CANVAS.setBitmap(null);
            }
        }
        return bitmap;
    }

    public static BitmapDrawable createRoundRectDrawable(Resources res, int width, int height, int radius, @ColorInt int backgroundColor) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        backgroundColor = backgroundColor == 0 ? Color.TRANSPARENT : backgroundColor;
        // A positive radius draws an anti-aliased rounded rectangle and leaves the corners
        // transparent. Otherwise the whole bitmap is filled with the color.
        if (radius > 0) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(backgroundColor);
            canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        } else {
            canvas.drawColor(backgroundColor);
        }
        return new BitmapDrawable(res, bitmap);
    }

    /**
     * 创建Bitmap
     *
     * @param width
     * @param height
     * @param config
     * @param tryTimes 重试次数
     * @return
     */
    public static Bitmap createBitmapSafely(int width, int height, Bitmap.Config config, int tryTimes) {
        // tryTimes counts extra attempts, so passing 1 allows up to two allocations. Only
        // OutOfMemoryError is caught; invalid dimensions still throw. The method returns null once
        // the attempts run out.
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (tryTimes > 0) {
                // Asks for a garbage collection so the retry has a better chance of finding
                // memory.
                System.gc();
                return createBitmapSafely(width, height, config, tryTimes - 1);
            }
            return null;
        }
    }

    /**
     * 安全的获取资源
     *
     * @param context
     * @param resId
     * @return
     */
    @Nullable
    public static Drawable getDrawableSafely(Context context, @DrawableRes int resId) {
        try {
            // Any exception, such as an unknown resource id, is logged with the id and becomes
            // null.
            return AppCompatResources.getDrawable(context, resId);
        } catch (Exception e) {
            AppLog.error(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + resId + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                    e.getMessage());
            return null;
        }
    }

    /**
     * 可以截取自定义范围
     * @param view
     * @return
     */
    public static Bitmap captureCroppedView(View view, int left, int top, int right, int bottom) {
        // left, top, right and bottom are insets trimmed from each edge, not coordinates. For a
        // 200x100 view with insets 10, 5, 20 and 15, the source is Rect(10,5,180,85) and the
        // result is 170x80.
        Bitmap sourceBM = viewToBitmap(view);
        if (sourceBM == null) {
            return null;
        }
        // The insets must leave a positive width and height, or the allocation rejects the size.
        Bitmap viewBitMap = createBitmapSafely(view.getWidth() - right - left, view.getHeight() - top - bottom,
                Bitmap.Config.ARGB_8888, 1);
        if (viewBitMap == null) {
            return null;
        }

        Canvas canvas = new Canvas(viewBitMap);
        Rect src = new Rect(left, top, view.getWidth() - right, view.getHeight() - bottom);
        Rect dst = new Rect(0, 0, view.getWidth() - right - left, view.getHeight() - top - bottom);
        // Fills the target with white before the cropped pixels are copied over it.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(sourceBM, src, dst, null);
        //回收原始bitmap（ImageView 自己的 bitmap 仍在显示，不回收）
        if (!(view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable)) {
            sourceBM.recycle();
        }

        return viewBitMap;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // Returns the drawable's own bitmap rather than drawing a new one.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // A drawable without a positive intrinsic size returns null here, whereas
        // getBitmapFromResource clamps the size to 1.
        if (width > 0 && height > 0) {
            try {
                Bitmap bitmap = Bitmap.createBitmap(width, height,
                        drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            } catch (OutOfMemoryError e) {
                // A failed allocation falls through and returns null.
                e.printStackTrace();
            }
        }
        return null;
    }

    public static Bitmap viewToBitmap(View view) {
        // Unscaled capture, with the same ImageView shortcut and white background.
        return viewToBitmapScaled(view, 1f);
    }

    /**
     * Layer 1 (bottomColor) is drawn over layer 0 (topColor), and only layer 1 is inset, so
     * topColor shows only in the strip the inset leaves uncovered.
     */
    public static LayerDrawable createTwoColorLayer(@ColorInt int topColor, @ColorInt int bottomColor, int size, boolean isHorizontal) {
        ShapeDrawable topColorDrawable = new ShapeDrawable();
        topColorDrawable.getPaint().setStyle(Paint.Style.FILL);
        topColorDrawable.getPaint().setColor(topColor);
        ShapeDrawable bottomColorDrawable = new ShapeDrawable();
        bottomColorDrawable.getPaint().setStyle(Paint.Style.FILL);
        bottomColorDrawable.getPaint().setColor(bottomColor);

        Drawable[] drawables = new Drawable[2];
        drawables[0] = topColorDrawable;
        drawables[1] = bottomColorDrawable;
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        // The arguments are index, left, top, right and bottom. With isHorizontal set, layer 1
        // starts size pixels down: at a height of 100 and size 30, rows 0 to 29 show topColor.
        // Otherwise layer 1 stops size pixels above the bottom edge, so topColor shows as a band
        // along the bottom.
        layerDrawable.setLayerInset(1, 0, isHorizontal ? size : 0, 0, isHorizontal ? 0 : size);
        return layerDrawable;
    }
}
