/*
 * Glide bitmap transformation that first scales and crops the source to fill the requested size
 * around its centre, then clips the corners to a fixed radius in pixels. The radius feeds the disk
 * cache key, equals and hashCode, so instances with different radii are kept apart in caches while
 * equal radii match.
 */
package transform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/** Glide transformation: centre-crops the picture and rounds its corners by the given radius in pixels. */
public class RoundedCornersTransform extends BitmapTransformation {
    private final int radius;

    public RoundedCornersTransform(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping comes first so the radius applies to the final output size; rounding the source
        // and then cropping could cut the rounded corners away.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // For example, radius 8 hashes the bytes of "transform.RoundedCornersTransform8"; this
        // string must change whenever equals or hashCode would.
        messageDigest.update(("transform.RoundedCornersTransform" + radius).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransform && ((RoundedCornersTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ("transform.RoundedCornersTransform" + radius).hashCode();
    }
}
