/*
 * Keeps process-wide display metrics in static fields and offers conversions and bitmap helpers
 * built on them. init copies DisplayMetrics into the fields, derives width and height scales
 * against a 480 by 800 reference (swapped in landscape), then reads the real display size by
 * reflection. Until init succeeds density stays 1, so dp and px conversions only truncate their
 * input. Design and base sizes are stored separately by setPrimarySize and setSecondarySize and
 * stay -1 until set. The bitmap methods do not use these fields.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * 屏幕匹配工具类
 */
public class DisplayScale {
    /**
     * Set only once init gets past its null checks; initIfNeeded reads it to skip repeat work.
     */
    private static boolean initialized = false;
    public static float density = 1;
    public static float scaledDensity;
    public static int densityDpi;
    public static int screenHeight;
    public static int screenWidth;
    private static int realWidth;
    private static int realHeight;
    private static int offsetX;
    private static int offsetY;
    public static int ignoredUnused;
    private static Method cachedMethod;
    private static Class cachedPointClass;
    /**
     * Fallback slop in pixels, replaced by the system's scaled touch slop during init.
     */
    public static int touchSlop = 15;
    private static int designHeight = -1;
    private static int designWidth = -1;
    private static int baseWidth = -1;
    private static int baseHeight = -1;
    /**
     * Both scales start at 1, which scaleWidth and scaleByHeight treat as no scaling.
     */
    private static float widthScale = 1;
    private static float heightScale = 1;

    public static final int MODE_SMALL = 1;
    public static final int MODE_LARGE = 2;
    public static int orientation;
    public static int unusedInt = 0;
    private static Method cachedGetMethod;

    /**
     * Truncates toward zero, e.g. 3 px at density 2.0 gives 1; pxToDpRounded adds 0.5 first and
     * gives 2 for the same input.
     */
    public static int pxToDp(float pxValue) {
        return (int) (pxValue / density);
    }

    public static int pxToDpRounded(float pxValue) {
        return (int)(pxValue / density + 0.5f);
    }
    /**
     * At density 2.625, 1 dp truncates to 2 px here but rounds to 3 px in dpToPxRounded.
     */
    public static int dpToPxInt(float dpValue) {
        return (int)(dpValue * density);
    }
    public static int dpToPxRounded(float dpValue) {
        return (int)(dpValue * density + 0.5f);
    }
    public static float dpToPxFloat(float dpValue) {
        return dpValue * density;
    }

    /**
     * A null context or resources returns early and leaves initialized false, so a later
     * initIfNeeded tries again. Portrait 1080 by 1920 gives widthScale 1080/480 = 2.25 and
     * heightScale 1920/800 = 2.4; landscape 1920 by 1080 gives 2.4 and 2.25.
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        if (context.getResources() == null) {
            return;
        }
        initialized = true;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        density = displayMetrics.density;
        scaledDensity = displayMetrics.scaledDensity;
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        densityDpi = displayMetrics.densityDpi;
        boolean isLandscape = screenWidth > screenHeight;
        int standardHeight = isLandscape ? 480 : 800;
        int screenWidth = DisplayScale.screenWidth;
        int widthDivisor = isLandscape ? 800 : 480;
        widthScale = (float) screenWidth / widthDivisor;
        heightScale = (float) screenHeight / standardHeight;
        // Any Error from ViewConfiguration is swallowed and touchSlop keeps its earlier value.
        try {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            if (configuration != null) {
                touchSlop = configuration.getScaledTouchSlop();
            }
        } catch (Error unused) {
        }
        // Must run after screenWidth and screenHeight are set, since the offsets subtract them
        // from the real size.
        updateRealSize(context);
    }


    /**
     * Loads a class by a decoded name and invokes a decoded method on the default Display with a
     * Point to fill; its x and y become the real size, and each offset is real minus metrics size,
     * e.g. real height 2340 with metrics height 2200 gives offsetY 140.
     */
    private static void updateRealSize(Context context) {
        if (context != null) {
            WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Display display = windowManager.getDefaultDisplay();
            try {
                if (cachedPointClass == null) {
                    cachedPointClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                Point point = new Point();
                cachedPointClass.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Point.class).invoke(display, point);
                realWidth = point.x;
                realHeight = point.y;
                offsetX = realWidth - screenWidth;
                offsetY = realHeight - screenHeight;
            } catch (Exception unused) {
                // On any reflection failure the real size falls back to the metrics size and
                // offsetY becomes 0.
                realHeight = screenHeight;
                realWidth = screenWidth;
                offsetY = 0;
            }
        }
        orientation = computeOrientation();
    }

    public static int computeOrientation() {
        // Equal widths give 2, e.g. real 1080 against metrics 1080; only a real width larger than
        // the metrics width gives 1.
        return realWidth > screenWidth ? 1 : 2;
    }

    public static void applyThinStroke(TextView textView) {
        applyStroke(textView, 1);
    }

    public static void applyMediumStroke(TextView textView) {
        applyStroke(textView, 2);
    }

    public static void applyXThickStroke(TextView textView) {
        applyStroke(textView, 4);
    }

    public static void applyThickStroke(TextView textView) {
        applyStroke(textView, 3);
    }

    /**
     * Negative widths become 0; FILL_AND_STROKE outlines each glyph with a stroke that many pixels
     * wide, thickening the text. The thin, medium, thick and extra thick helpers pass 1, 2, 3 and
     * 4.
     */
    public static void applyStroke(TextView textView, int width) {
        TextPaint paint = textView.getPaint();
        if (width < 0) {
            width = 0;
        }
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        textView.getPaint().setStrokeWidth(width);
    }

    /**
     * Stores width as designWidth and height as baseHeight.
     */
    public static void setPrimarySize(int width, int height) {
        designWidth = width;
        baseHeight = height;
    }

    /**
     * Stores width as designHeight and height as baseWidth.
     */
    public static void setSecondarySize(int width, int height) {
        baseWidth = height;
        designHeight = width;
    }

    public static boolean isDesignWidthSmaller() {
        // Compares the two values stored by setPrimarySize; before that call both are -1 and the
        // result is false.
        return designWidth < baseHeight;
    }

    public static void initIfNeeded(Context context) {
        if (!initialized) {
            init(context);
        }
    }

    public static int scaleWidth(int width) {
        float ws = widthScale;
        // A scale of 0 or 1 returns the input unchanged; otherwise the product is truncated, e.g.
        // 100 with widthScale 2.25 gives 225.
        return (ws == 0 || ws == 1) ? width : (int) (width * ws);
    }

    public static int scaleByHeight(int height) {
        float hs = heightScale;
        return (hs == 0 || hs == 1) ? height : (int) (height * hs);
    }

    public static int scaleByDesignWidth(float size) {
        // Truncates the product, e.g. designWidth 720 with size 0.5 gives 360; before
        // setPrimarySize the -1 default gives 0 or a negative result.
        return (int) (designWidth * size);
    }

    public static int scaleByBaseHeight(float size) {
        return (int) (baseHeight * size);
    }

    public static int scaleProportional(float value, float numerator, float denominator) {
        // Multiplies by denominator over numerator, e.g. 100 with numerator 2 and denominator 3
        // gives 150.
        return (int) (value * (denominator / numerator));
    }

    // 三次缓出插值
    public static float lerp(float from, float to, float ratio) {
        // Ratio 0 gives from and 1 gives to; at 0.5 inv is 0.5, the eased factor is 1 - 0.125 =
        // 0.875, and 0 to 100 gives 87.5.
        float inv = 1.0f - ratio;
        return from + (to - from) * (1.0f - inv * inv * inv);
    }

    public static int getDesignHeight() {
        return designHeight;
    }

    public static int getDesignWidth() {
        return designWidth;
    }

    public static int getBaseHeight() {
        return baseHeight;
    }

    public static int getBaseWidth() {
        return baseWidth;
    }

    public static int getOffsetY() {
        return offsetY;
    }

    public static int getOffsetX() {
        return offsetX;
    }

    public static int getRealWidth() {
        return realWidth;
    }

    public static int getRealHeight() {
        return realHeight;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    /**
     * base64转bitmap
     */
    public static Bitmap decodeBase64Bitmap(String base64) {
        byte[] decode = Base64.decode(base64, Base64.DEFAULT);
        // decodeByteArray returns null when the bytes are not a decodable image, so callers must
        // handle a null bitmap.
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }

    /**
     * Crops to a square on the shorter side and clips it to a circle. For 300 by 200 the radius is
     * 100 and the source spans x 50 to 250, drawn into 200 by 200; a taller image keeps its top
     * square.
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        Bitmap newBitmap;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int r;
        float left, top, right, dst_left, dst_top, dst_right, dst_bottom;
        if (w <= h) {
            r = w / 2;
            newBitmap = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
            left = 0;
            top = 0;
            right = w;
            dst_left = 0;
            dst_top = 0;
            dst_right = w;
            dst_bottom = w;
        } else {
            r = h / 2;
            newBitmap = Bitmap.createBitmap(h, h, Bitmap.Config.ARGB_8888);
            int i = (w - h) / 2;
            left = i;
            top = 0;
            right = w - i;
            dst_left = 0;
            dst_top = 0;
            dst_right = h;
            dst_bottom = h;
        }

        Canvas canvas = new Canvas(newBitmap);
        Paint paint = new Paint();
        Rect src = new Rect((int) left, (int) top, (int) right, (int) dst_right);
        Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_bottom, (int) dst_bottom);
        RectF rectF = new RectF(dst);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawCircle(r, r, r, paint);
        // SRC_IN keeps bitmap pixels only where the circle made the canvas opaque and takes their
        // colour from the bitmap, so the fill colour never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return newBitmap;
    }

    /**
     * bitmap转base64
     *
     * @param bitmap 需要转换的Bitmap
     * @return String
     */
    public static String bitmapToBase64(Bitmap bitmap) {

        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapByte = baos.toByteArray();
                result = Base64.encodeToString(bitmapByte, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Returns a bitmap the size of bitmap2, holding bitmap cut to bitmap2's alpha. The longer side
     * of bitmap is cropped to a centred square, scaled to the mask's height when wide or its width
     * when tall, then centred horizontally and aligned to the bottom. Content 400 by 300 with a
     * 200 by 200 mask crops 50 per side and scales by 2/3 to 200 by 200 at 0, 0. A null bitmap2, a
     * zero-sized bitmap or any exception gives null; a null bitmap gives a fully transparent
     * result.
     */
    public static BitmapDrawable drawMaskedBitmap(Context context, Bitmap bitmap, Bitmap bitmap2) {
        if (bitmap2 == null) {
            return null;
        }

        try {
            int width = bitmap2.getWidth();
            int height = bitmap2.getHeight();
            int cropSize = 0;
            Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            if (bitmap != null) {
                int srcWidth = bitmap.getWidth();
                int srcHeight = bitmap.getHeight();
                int srcCropSize = 0;
                float scaleRatio;
                if (srcWidth != 0 && srcHeight != 0) {
                    Matrix matrix = new Matrix();
                    if (srcWidth > srcHeight) {
                        srcCropSize = (srcWidth - srcHeight) / 2;
                        scaleRatio = height / (float) srcHeight;
                    } else {
                        cropSize = (srcHeight - srcWidth) / 2;
                        scaleRatio = width / (float) srcWidth;
                    }

                    matrix.postScale(scaleRatio, scaleRatio);
                    int croppedWidth = srcWidth - srcCropSize * 2;
                    int croppedHeight = srcHeight - cropSize * 2;

                    Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, srcCropSize, cropSize, croppedWidth, croppedHeight, matrix, true);
                    int x = Math.max(0, (width - croppedBitmap.getWidth()) / 2);
                    int y = Math.max(0, height - croppedBitmap.getHeight());

                    if (!croppedBitmap.isRecycled()) {
                        canvas.drawBitmap(croppedBitmap, x, y, null);
                    }
                } else {
                    return null;
                }
            }

            Paint maskPaint = new Paint();
            // DST_IN keeps the pixels already drawn only where bitmap2 is opaque, scaled by its
            // alpha.
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));


            if (!bitmap2.isRecycled()) {
                canvas.drawBitmap(bitmap2, 0, 0, maskPaint);
            }

            return new BitmapDrawable(context.getResources(), createBitmap);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * drawableA becomes the content and drawableB the mask; each is unwrapped from a
     * BitmapDrawable or rendered by drawableToBitmap, and any exception yields null.
     */
    public static BitmapDrawable overlayDrawables(Context context, Drawable drawableA, Drawable drawableB) {
        try {
            Bitmap bitmapA = (drawableA != null) ? (drawableA instanceof BitmapDrawable) ? ((BitmapDrawable) drawableA).getBitmap() : drawableToBitmap(drawableA) : null;
            Bitmap bitmapB = (drawableB != null) ? (drawableB instanceof BitmapDrawable) ? ((BitmapDrawable) drawableB).getBitmap() : drawableToBitmap(drawableB) : null;
            return drawMaskedBitmap(context, bitmapA, bitmapB);
        } catch (Exception e) {
            return null;
        }
    }

    public static BitmapDrawable overlayBitmapAndDrawable(Context context, Bitmap bitmap, Drawable drawable) {
        try {
            Bitmap drawableBitmap = (drawable != null) ? (drawable instanceof BitmapDrawable) ? ((BitmapDrawable) drawable).getBitmap() : drawableToBitmap(drawable) : null;
            return drawMaskedBitmap(context, bitmap, drawableBitmap);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Renders at intrinsic size into ARGB_8888, or RGB_565 when the drawable reports itself
     * opaque. Only OutOfMemoryError is caught here and returns null; a drawable with no intrinsic
     * size reports -1, and createBitmap then throws to the caller.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = null;
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ?
                Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        try {
            bitmap = Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {

            return bitmap;
        }
        Canvas canvas = new Canvas(bitmap);
        // draw paints only into the bounds, so they are set to the full bitmap size first.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        return bitmap;
    }
}
