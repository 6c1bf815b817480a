/*
 * Both public methods decode the source and pass the bitmap to writeJpg. If decoding or writing
 * fails, they return the source file itself. Callers therefore always get a file, and can compare
 * it with the source to tell which one they got. convertImageFile applies the EXIF rotation before
 * writing.
 */
package com.rallarex.okrandroid.tool.selectpic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import com.rallarex.okrandroid.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns a picked picture into a JPEG in the app's cache folder, under the given name, ready for
 * upload. convertImageFile also turns it upright by its EXIF orientation.
 */
public class ImageFileHelper {

    public static File convertImageFile(File source, String newName) {
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
        // An undecodable file comes back unchanged, without reaching the EXIF step.
        if (bitmap == null) {
            return source;
        }
        // Unreadable EXIF leaves degrees at 0, so the picture is written unrotated. Only the three
        // pure rotations change degrees; every other orientation value also means 0.
        int degrees = 0;
        try {
            int orientation = new ExifInterface(source.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) degrees = 90;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) degrees = 180;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) degrees = 270;
        } catch (IOException ignored) {
        }
        if (degrees != 0) {
            Matrix m = new Matrix();
            m.postRotate(degrees);
            // A 90 or 270 degree turn swaps the sides, e.g. 4000×3000 becomes 3000×4000. Filter
            // true smooths the resampled pixels.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        return writeJpg(bitmap, newName, source);
    }

    public static File imgToJpg(File source, String newName) {
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
        return bitmap == null ? source : writeJpg(bitmap, newName, source);
    }

    private static File writeJpg(Bitmap bitmap, String newName, File fallback) {
        // The output goes in the cache directory under newName, so a later call with the same name
        // overwrites it.
        File out = new File(MyApplication.getContext().getCacheDir(), newName);
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, os);
            return out;
        } catch (IOException e) {
            return fallback;
        }
    }
}
