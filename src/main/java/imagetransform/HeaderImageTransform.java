/*
 * Crops the loaded picture to a circle sized for the target, using Glide's bitmap pool through
 * TransformationUtils.circleCrop.
 */
package imagetransform;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/** Glide transformation for the user's avatar: a circle cut from the picture's centre. */
public class HeaderImageTransform extends BitmapTransformation {
    private static final String ID = "imagetransform.HeaderImageTransform";

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The ID bytes are this transformation's part of Glide's disk-cache key, so changing ID
        // leaves earlier cached circles unused.
        messageDigest.update(ID.getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        // All instances are equal and share one hash. The transform has no settings, so Glide's
        // memory cache can reuse a result made by any instance.
        return o instanceof HeaderImageTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }
}
