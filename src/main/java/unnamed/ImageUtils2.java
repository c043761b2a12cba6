/*
 * Static Android helpers that resolve a content or document URI to a file path, decode an image
 * file into a downsampled bitmap turned upright by its EXIF orientation, and draw or reshape
 * bitmaps and drawables. Path lookup runs from getImagePath to getDocumentPath, which uses the
 * authority checks to pick a branch and often ends in getDataColumn's cursor query. Decoding runs
 * decodeRotatedBitmap through readExifRotation, decodeSampledBitmap and rotateBitmap. drawDrawable
 * dispatches on the MODE_ constants to the tile, stretch and fit painters, each of which saves and
 * restores the canvas around its transform. Every method is static and no state is shared; many
 * authority, key and separator strings come from StringDecoder.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageUtils2 {
    // Drawing modes for drawDrawable
    public static final int MODE_TILE = 0;
    public static final int MODE_STRETCH = 1;
    public static final int MODE_CENTER = 2;

    /**
     * True when the URI's authority equals a string from StringDecoder; getDocumentPath then
     * answers from the last path segment without a query. A null authority gives false, because
     * equals is called on the decoded string.
     */
    public static boolean isLastSegmentUri(Uri uri) {
        return StringDecoder.decode(new byte[]{},
                new byte[]{}).equals(uri.getAuthority());
    }

    /**
     * Reads the orientation tag from the file's EXIF data and turns it into an angle for
     * rotateBitmap. Only the three pure rotations map to 90, 180 or 270; normal, flipped or
     * missing tags and an unreadable file (IOException) all give 0.
     */
    public static int readExifRotation(String imagePath) {
        int rotate = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            int orientation = exifInterface.getAttributeInt(StringDecoder.decode(new byte[]{},
                    new byte[]{}), ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The angle is logged at error level in every case, including 0.
        Log.e(StringDecoder.decode(new byte[]{},
                new byte[]{}),
                StringDecoder.decode(new byte[]{},
                        new byte[]{}) + rotate);
        return rotate;
    }

    /**
     * Builds a new filtered bitmap through a rotation matrix; for 90 or 270 the width and height
     * swap, e.g. 400x300 becomes 300x400.
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    public static boolean isMediaDocument(Uri uri) {
        return StringDecoder.decode(new byte[]{},
                new byte[]{}).equals(uri.getAuthority());
    }

    /**
     * Reads the EXIF angle, decodes the file downsampled toward the target size, and rotates only
     * when the angle is non-zero, so an upright image needs no extra copy. Any exception,
     * including the one rotateBitmap throws when decoding gave null, makes the result null.
     */
    public static Bitmap decodeRotatedBitmap(String pathName, int targetWidth, int targetHeight) {
        try {
            int rotate = readExifRotation(pathName);
            Bitmap bitmap = decodeSampledBitmap(pathName, targetWidth, targetHeight);
            if (rotate == 0) {
                return bitmap;
            } else {
                return rotateBitmap(rotate, bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Authority test that selects the external-storage branch of getDocumentPath.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return StringDecoder.decode(new byte[]{},
                new byte[]{}).equals(uri.getAuthority());
    }

    /**
     * Authority test that selects the numeric-id branch of getDocumentPath.
     */
    public static boolean isContentIdDocument(Uri uri) {
        return StringDecoder.decode(new byte[]{},
                new byte[]{}).equals(uri.getAuthority());
    }

    /**
     * From KitKat up this always delegates to getDocumentPath. Below KitKat, a URI whose text
     * after its first 10 characters starts with a decoded prefix yields null; other URIs are
     * queried through the content resolver, and a null cursor gives null.
     */
    public static String getImagePath(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return getDocumentPath(context, uri);
        }
        String path = null;
        if (uri != null) {
            String uriString = uri.toString();
            // substring(10) needs the URI string to hold at least 10 characters.
            if (uriString.substring(10, uriString.length())
                    .startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return null;
            }
        }
        String[] projection = {};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            path = cursor.getString(cursor.getColumnIndex(projection[0]));
            cursor.close();
        }
        return path;
    }

    /**
     * Maps a URI to a file path by kind: document URIs are split into three branches by authority,
     * and other URIs are matched by scheme against two decoded names, one answered by a query or
     * its last segment and one by uri.getPath(). An unrecognized authority, an external-storage id
     * whose type does not match, or an unmatched scheme falls through to the final null.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getDocumentPath(final Context context, final Uri uri) {

        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        // DocumentProvider
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                // The document id is split on a decoded separator into a type in split[0] and the
                // remainder in split[1].
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                final String type = split[0];

                if (StringDecoder.decode(new byte[]{},
                        new byte[]{}).equalsIgnoreCase(type)) {
                    // Reached only when the type matches the decoded name, ignoring case; the path
                    // is the external storage directory, a decoded separator and the remainder.
                    // Any other type leaves the branch and ends at the final return null.
                    return Environment.getExternalStorageDirectory() + StringDecoder.decode(new byte[]{},
                            new byte[]{}) + split[1];
                }
            }
            else if (isContentIdDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // Only an all-digit id can become a row id; other ids return null before
                // Long.valueOf could throw NumberFormatException.
                if (!TextUtils.isDigitsOnly(id)) return null;
                final Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse(StringDecoder.decode(new byte[]{},
                                new byte[]{})), Long.valueOf(id));
                return getDataColumn(context, contentUri, null, null);
            }
            else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                // The type picks the images, video or audio collection; a type matching none of
                // the three leaves contentUri null for the query.
                final String type = split[0];

                Uri contentUri = null;
                if (StringDecoder.decode(new byte[]{},
                        new byte[]{}).equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (StringDecoder.decode(new byte[]{},
                        new byte[]{}).equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (StringDecoder.decode(new byte[]{},
                        new byte[]{}).equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                StringDecoder.decode(new byte[]{},
                        new byte[]{});
                final String selection = StringDecoder.decode(new byte[]{},
                        new byte[]{});
                // split[1] is bound into the decoded selection, so the query looks up the item
                // named by the rest of the document id.
                final String[] selectionArgs = new String[]{
                        split[1]
                };

                return getDataColumn(context, contentUri, selection, selectionArgs);
            }
        }
        else if (StringDecoder.decode(new byte[]{},
                new byte[]{}).equalsIgnoreCase(uri.getScheme())) {

            if (isLastSegmentUri(uri))
                return uri.getLastPathSegment();

            return getDataColumn(context, uri, null, null);
        }
        else if (StringDecoder.decode(new byte[]{}, new byte[]{})
                .equalsIgnoreCase(uri.getScheme())) {
            // The second scheme is answered directly from the URI's path.
            return uri.getPath();
        }

        return null;
    }

    /**
     * Queries uri with the given selection and returns the string from the first row's column
     * named by a decoded key, or null when the cursor is null or has no rows.
     * getColumnIndexOrThrow throws IllegalArgumentException if that column is missing, and the
     * finally block closes the cursor on every exit, including the return inside the try.
     */
    public static String getDataColumn(Context context, Uri uri, String selection,
                                       String[] selectionArgs) {

        StringDecoder.decode(new byte[]{},
                new byte[]{});
        final String[] projection = {};
        Cursor cursor = null;

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /**
     * Merge two Drawables
     */
    public static Drawable mergeDrawables(Context context, Drawable bottomLayerDrawable,
                                     Drawable topLayerDrawable) {

        // The composite takes the bottom layer's intrinsic size and both layers are drawn from the
        // top-left corner, so any part of the top layer beyond that size is cut off. A drawable
        // without an intrinsic size reports -1, which makes createBitmap throw.
        final int heightBottom = bottomLayerDrawable.getIntrinsicHeight();
        final int widthBottom = bottomLayerDrawable.getIntrinsicWidth();

        final Bitmap compositeBitmap = Bitmap.createBitmap(widthBottom, heightBottom, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(compositeBitmap);

        final int heightTop = topLayerDrawable.getIntrinsicHeight();
        final int widthTop = topLayerDrawable.getIntrinsicWidth();

        bottomLayerDrawable.setBounds(0, 0, widthBottom, heightBottom);
        bottomLayerDrawable.draw(canvas);

        topLayerDrawable.setBounds(0, 0, widthTop, heightTop);
        topLayerDrawable.draw(canvas);

        // Taking the target density from the display metrics makes the drawable size itself for
        // this screen.
        BitmapDrawable drawable = new BitmapDrawable(compositeBitmap);
        drawable.setTargetDensity(context.getResources().getDisplayMetrics());

        return drawable;
    }

    /**
     * overlays the corner of the base drawable with aHintDrawable...
     */
    static public Drawable overlayCornerBadge(Context context, Drawable base, Drawable aHintDrawable) {
        // The badge keeps its intrinsic size and sits 5dp in from the right edge and 5dp down from
        // the top; e.g. a 100px base, a 20px badge and 5dp of 10px place it at x 70, y 10.
        int height = base.getIntrinsicHeight();
        int width = base.getIntrinsicWidth();

        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        int hintHeight = aHintDrawable.getIntrinsicHeight();
        int hintWidth = aHintDrawable.getIntrinsicWidth();
        base.setBounds(0, 0, width, height);
        base.draw(canvas);
        // save and restore keep the translation to the badge draw alone.
        canvas.save();
        canvas.translate(width - hintWidth - DisplayScale.dpToPxRounded(5.0F), DisplayScale.dpToPxRounded(5.0F));
        aHintDrawable.setBounds(0, 0, hintWidth, hintHeight);
        aHintDrawable.draw(canvas);
        canvas.restore();
        BitmapDrawable drawable = new BitmapDrawable(b);
        drawable.setTargetDensity(context.getResources().getDisplayMetrics());

        return drawable;
    }

    /**
     * Draws a bitmap drawable with the given mode, or a nine-patch drawable stretched to the area.
     */
    public static void drawDrawable(Canvas pCanvas, Drawable pDrawable, int pMode, int pLeft, int pTop, int pRight, int pBottom, Paint pPaint) {
        // Only BitmapDrawable and NinePatchDrawable are drawn; any other drawable type, a null or
        // recycled bitmap, or a mode other than the three constants draws nothing.
        if (pDrawable instanceof BitmapDrawable) {
            final Bitmap bitmap = ((BitmapDrawable) pDrawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                if (pMode == MODE_TILE) {
                    drawTiled(pCanvas, bitmap, pLeft, pTop, pRight, pBottom, pPaint);
                } else if (pMode == MODE_STRETCH) {
                    drawBitmapStretched(pCanvas, bitmap, pLeft, pTop, pRight, pBottom, pPaint);
                } else if (pMode == MODE_CENTER) {
                    drawBitmapFit(pCanvas, bitmap, pLeft, pTop, pRight, pBottom, pPaint);
                }
            }
        } else if (pDrawable instanceof NinePatchDrawable) {
            // A nine-patch is stretched to the bounds whatever pMode is, and pPaint is not used.
            pDrawable.setBounds(pLeft, pTop, pRight, pBottom);
            pDrawable.draw(pCanvas);
        }
    }

    /**
     * Fills the given area with a tiled Bitmap.
     */
    public static void drawTiled(Canvas pCanvas, Bitmap pBitmap, int pLeft, int pTop, int pRight, int pBottom, Paint pPaint) {
        final int bWidth = pBitmap.getWidth(), bHeight = pBitmap.getHeight();
        final int width = pRight - pLeft, height = pBottom - pTop;
        // A bitmap larger than the area in either direction cannot be tiled whole and is stretched
        // instead; e.g. a 64x64 bitmap in a 100x50 area becomes 100x50.
        if (bWidth > width || bHeight > height) {
            drawBitmapStretched(pCanvas, pBitmap, pLeft, pTop, pRight, pBottom, pPaint);
        } else {
            // The rect starts at 0,0 because the canvas is moved to the area's corner, and the
            // shader is anchored to canvas coordinates, so tiles begin at pLeft, pTop. A 32x32
            // tile over 100x50 shows three full columns plus 4px and one full row plus 18px.
            final Rect drawRect = new Rect(0, 0, width, height);
            final BitmapShader shader = new BitmapShader(pBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            final Shader oldShader = pPaint.getShader();
            pPaint.setShader(shader);
            pCanvas.save();
            pCanvas.translate(pLeft, pTop);
            pCanvas.drawRect(drawRect, pPaint);
            // The caller's shader is put back so pPaint is unchanged after the call.
            pPaint.setShader(oldShader);
            pCanvas.restore();
        }
    }

    /**
     * Fills the given area with a stretched Bitmap.
     */
    public static void drawBitmapStretched(Canvas pCanvas, Bitmap pBitmap, int pLeft, int pTop, int pRight, int pBottom, Paint pPaint) {
        // Each axis is scaled on its own, so the aspect ratio is not kept; e.g. 50x25 into 200x50
        // gives 4 by 2.
        final float scaleX = (pRight - pLeft) / (float) pBitmap.getWidth(), scaleY = (pBottom - pTop) / (float) pBitmap.getHeight();
        pCanvas.save();
        pCanvas.translate(pLeft, pTop);
        pCanvas.scale(scaleX, scaleY);
        pCanvas.drawBitmap(pBitmap, 0, 0, pPaint);
        pCanvas.restore();
    }

    /**
     * Scales pBitmap to fill the given rectangle, keeping its aspect ratio. The bitmap is centered and
     * whatever lies outside the rectangle is cut off.
     */
    public static void drawBitmapCrop(Canvas pCanvas, Bitmap pBitmap, int pLeft, int pTop, int pRight, int pBottom, Paint pPaint) {
        if (pBitmap == null) return;

        final int bWidth = pBitmap.getWidth(), bHeight = pBitmap.getHeight();
        final int width = pRight - pLeft, height = pBottom - pTop;
        pCanvas.save();
        // The clip bounds drawing to the area, which is what cuts off the overflow.
        pCanvas.clipRect(pLeft, pTop, pRight, pBottom);
        // Cross-multiplying compares aspect ratios without division. E.g. a 200x100 bitmap in a
        // 100x100 area: 100*100 < 100*200, so fscale is 1, the shown size is 200x100, and the x
        // offset (100-200)/2 = -50 hides 50px on each side under the clip.
        if (width * bHeight < height * bWidth) {
            final float fscale = height / (float) bHeight;
            final int displayWidthRound = (int) (bWidth * fscale);
            final int displayHeightRound = (int) (bHeight * fscale);
            pCanvas.translate(pLeft + (width - displayWidthRound) / 2, pTop + (height - displayHeightRound) / 2);
            // image is wider than the area, so fit its height and cut off the sides
            // translate the canvas, since enlarging the bitmap will make the
            // translation also larger.
            pCanvas.scale(fscale, fscale);
        } else {
            final float fscale = width / (float) bWidth;
            // image is taller than the area, so fit its width and cut off top and bottom
            final int displayWidthRound = (int) (bWidth * fscale);
            final int displayHeightRound = (int) (bHeight * fscale);
            pCanvas.translate(pLeft + (width - displayWidthRound) / 2, pTop + (height - displayHeightRound) / 2);
            // translate the canvas, since enlarging the bitmap will make the
            // translation also larger.
            pCanvas.scale(fscale, fscale);
        }
        pCanvas.drawBitmap(pBitmap, 0, 0, pPaint);
        pCanvas.restore();
    }


    /**
     * draws pBitmap into the given rectangle, keeping the aspect ratio of the drawable
     */
    public static void drawBitmapFit(Canvas pCanvas, Bitmap pBitmap, int pLeft, int pTop, int pRight, final int pBottom, Paint pPaint) {
        final int bWidth = pBitmap.getWidth(), bHeight = pBitmap.getHeight();
        final int width = pRight - pLeft, height = pBottom - pTop;
        pCanvas.save();
        // A bitmap that already fits is centered at its own size and never enlarged.
        if (bWidth <= width && bHeight <= height) {
            // The bitmap fits inside the rect. So we center the bitmap.
            int translateX = (width - bWidth) / 2;
            int translateY = (height - bHeight) / 2;
            pCanvas.translate(pLeft + translateX, pTop + translateY);
        } else if (width * bHeight > height * bWidth) {
            // image is too tall, so make it fit the area
            final float fscale = height / (float) bHeight;
            // Reached when the area is relatively wider than the bitmap, so height sets the scale.
            // E.g. 100x400 in 200x200: 200*400 > 200*100, fscale 0.5, shown 50x200, x offset
            // (200-50)/2 = 75.
            final int displayWidthRound = (int) (bWidth * fscale);
            final int displayHeightRound = (int) (bHeight * fscale);
            final int translateX = (width - displayWidthRound) / 2;
            final int translateY = (height - displayHeightRound) / 2;
            pCanvas.translate(pLeft + translateX, pTop + translateY);
            pCanvas.scale(fscale, fscale);
        } else {
            // image is too wide, so make it fit the area
            final float fscale = width / (float) bWidth;
            final int displayWidthRound = (int) (bWidth * fscale);
            final int displayHeightRound = (int) (bHeight * fscale);
            final int translateX = (width - displayWidthRound) / 2;
            final int translateY = (height - displayHeightRound) / 2;
            pCanvas.translate(pLeft + translateX, pTop + translateY);
            pCanvas.scale(fscale, fscale);
        }
        pCanvas.drawBitmap(pBitmap, 0, 0, pPaint);
        pCanvas.restore();
    }

    /**
     * Decodes the file, downsampled by the largest power of two that keeps half of each side
     * at least the target size.
     */
    public static Bitmap decodeSampledBitmap(String pathName, int targetWidth, int targetHeight) {
        try {
            File file = new File(pathName);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only outWidth and outHeight, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(new FileInputStream(file), null, options);


            // Halving before the loop keeps each decoded side at least the target, unless the
            // image is smaller than twice the target. E.g. 4000x3000 with target 500x500:
            // 2000x1500 and 1000x750 pass while scale grows to 4, then 500x375 fails on height, so
            // the decode is 1000x750. An unreadable file reports -1, giving 0 and scale 1.
            int width = options.outWidth / 1 / 2;
            int height = options.outHeight / 1 / 2;

            int scale = 1;

            // Targets must be at least 1: halving bottoms out at 0, and with a target of 0 or less
            // the break is never reached.
            while (true) {
                if (width < targetWidth || height < targetHeight) {
                    break;
                }
                width /= 2;
                height /= 2;
                scale *= 2;
            }

            // A fresh Options object does the full decode; BitmapFactory returns null if the data
            // cannot be decoded.
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inSampleSize =  scale;
            return BitmapFactory.decodeStream(new FileInputStream(file), null, option);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps a pWidth x pHeight source onto the target rectangle: preScale applies before the
     * translation, and the 1.01 factor makes the result 1% larger than the target on each axis.
     * E.g. width 100 into 0..200 gives an x scale of 2.02, covering 202px.
     */
    static final public void setScaleMatrix(Matrix pMatrix, int pWidth, int pHeight, int pTargetLeft, int pTargetTop, int pTargetRight, int pTargetBottom) {
        pMatrix.setTranslate(pTargetLeft, pTargetTop);
        pMatrix.preScale((float)((pTargetRight - pTargetLeft) * 1.01 / pWidth), (float)((pTargetBottom - pTargetTop) * 1.01 / pHeight));
    }

    /**
     * Returns a same-size copy with transparent rounded corners, or null for null input. An opaque
     * rounded rect is drawn first as a mask; SRC_IN then keeps bitmap pixels only where the mask
     * is opaque, so the mask's grey only supplies alpha.
     */
    public static Bitmap roundCorners(Bitmap bitmap, float roundPixel) {
        if(bitmap == null) return null;
        Bitmap roundConcerImage = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundConcerImage);
        Paint paint = new Paint();
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect dst = src;
        RectF rectF = new RectF(dst);
        paint.setAntiAlias(true);// 设置画笔无锯齿

        canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas

        paint.setColor(0xff424242);// 设置颜色
        canvas.drawRoundRect(rectF, roundPixel,roundPixel, paint);// 画圆角矩形，第一个参数为图形显示区域，第二个参数和第三个参数分别是水平圆角半径和垂直圆角半径。

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint); // 以Mode.SRC_IN模式合并bitmap和已经draw了的圆角矩形

        return roundConcerImage;
    }

    /**
     * Scales to cover dstWidth x dstHeight, trims the overflow evenly from opposite sides, and
     * rounds the corners as roundCorners does; null input returns null. scale ends as the larger
     * of the two size ratios, so the scaled bitmap is never short of the target on either side.
     */
    public static Bitmap cropRoundedBitmap(Bitmap bitmap, float roundPixel, int dstWidth, int dstHeight) {
        if(bitmap == null) return bitmap;
        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();

        Rect src = new Rect(0, 0, srcWidth, srcHeight);
        // A bitmap already at the target size keeps its whole area as src.
        if(srcWidth != dstWidth || srcHeight != dstHeight){
            float scale = dstHeight / (float)srcHeight;
            if((scale * srcWidth) < dstWidth){
                scale = dstWidth / (float)srcWidth;
            }
            float extendedHeight = (scale * srcHeight) - dstHeight;
            float extendedWidth = (scale * srcWidth) - dstWidth;
            if(extendedWidth > 0 || extendedHeight > 0) {
                // The overflow is recomputed in source pixels so src selects the centered region.
                // E.g. 400x200 into 100x100: scale 0.5, width overflow 400 - 200 = 200, left 100,
                // so src is 100,0 to 300,200, and that square is drawn into the 100x100 output.
                extendedHeight = srcHeight - dstHeight / scale;
                extendedWidth = srcWidth - dstWidth / scale;
                int top = 0;
                int left = 0;
                if (extendedWidth > 0) {
                    left = (int) extendedWidth / 2;
                }
                if (extendedHeight > 0) {
                    top = (int) extendedHeight / 2;
                }
                src.set(left, top, srcWidth - left, srcHeight - top);
            }
        }

        Bitmap roundConcerImage = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundConcerImage);
        Paint paint = new Paint();
        Rect dst = new Rect(0, 0, roundConcerImage.getWidth(), roundConcerImage.getHeight());
        RectF rectF = new RectF(dst);
        paint.setAntiAlias(true);// 设置画笔无锯齿

        canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas

        paint.setColor(0xff424242);// 设置颜色
        canvas.drawRoundRect(rectF, roundPixel,roundPixel, paint);// 画圆角矩形，第一个参数为图形显示区域，第二个参数和第三个参数分别是水平圆角半径和垂直圆角半径。

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint); // 以Mode.SRC_IN模式合并bitmap和已经draw了的圆角矩形

        return roundConcerImage;
    }

    /**
     * Returns a bitmap scaled to cover width x height and cropped at the center; the same instance
     * comes back when the size already matches, and null for null. sx holds the height ratio and
     * sy the width ratio; sy replaces sx when sx would leave the width short, so the larger ratio
     * is used.
     */
    public static Bitmap centerCropBitmap(Bitmap mBitmap, int width, int height){
        if(mBitmap == null) return mBitmap;
        final int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();
        if(w == width && h == height) return mBitmap;

        Matrix m = new Matrix();
        float sx = height / (float)h;
        float sy = width / (float)w;
        if((sx * w) < width) sx = sy;
        m.postScale(sx, sx);
        float extendedHeight = (sx * h) - height;
        float extendedWidth = (sx * w) - width;
        // E.g. 400x200 into 100x100: sx 0.5 scales to 200x100, extendedWidth 100 gives startX 50,
        // and the crop takes 100x100 from x 50.
        if(extendedHeight > 0 || extendedWidth > 0) {
            mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, w, h, m, true);
            int startY = 0;
            int startX = 0;

            if (extendedWidth > 0) {
                startX = (int) extendedWidth / 2;
            }
            if (extendedHeight > 0) {
                startY = (int) extendedHeight / 2;
            }

            mBitmap = Bitmap.createBitmap(mBitmap, startX, startY, width, height);
            return mBitmap;
        } else{
            // No overflow means the scaled bitmap already matches the target, so only the scaling
            // is applied.
            mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, w, h, m, true);
            return mBitmap;
        }
    }

}
