/*
 * A Glide bitmap transformation that center-crops an image to the requested size and then rounds
 * its corners by a fixed radius. equals, hashCode and updateDiskCacheKey all depend on that
 * radius. As a result, Glide's memory and disk caches treat instances with the same radius as
 * interchangeable and keep different radii apart.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {
    private static final String CACHE_KEY = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final byte[] CACHE_KEY_BYTES = StringDecoder.decode(new byte[]{}, new byte[]{}).getBytes(Key.CHARSET);
    /**
     * Corner radius in pixels, passed to TransformationUtils.roundedCorners.
     */
    private final int roundingRadius;

    public RoundedCornersTransformation(int roundingRadius) {
        this.roundingRadius = roundingRadius;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransformation && ((RoundedCornersTransformation) o).roundingRadius == roundingRadius;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(CACHE_KEY.hashCode(), Util.hashCode(roundingRadius));
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first places the rounded corners on the final output bounds rather than on the
        // source image.
        Bitmap t = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, t, roundingRadius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(CACHE_KEY_BYTES);
        // Appends the radius as 4 big-endian bytes after the key bytes. For example, radius 16
        // adds 00 00 00 10, so each radius yields its own disk cache key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(roundingRadius).array());
    }
}
