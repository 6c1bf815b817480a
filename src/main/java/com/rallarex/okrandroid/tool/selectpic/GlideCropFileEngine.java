/*
 * Stands in for PictureSelector's crop screen without opening an activity. onStartCrop crops the
 * picture in place, then calls the fragment's onActivityResult itself, under the same request
 * code, with the extras a crop screen would return. Success and failure both come back through
 * that call.
 */
package com.rallarex.okrandroid.tool.selectpic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.Crop;
import com.luck.picture.lib.engine.CropFileEngine;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Square crop for the avatar: cuts the centre square of the source into the destination and
 * answers the picker fragment as a crop screen would (RESULT_OK with the output uri and size).
 */
public class GlideCropFileEngine implements CropFileEngine {

    @Override
    public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
        Intent result = new Intent();
        try (InputStream in = fragment.requireContext().getContentResolver().openInputStream(srcUri)) {
            Bitmap src = BitmapFactory.decodeStream(in);
            // The crop keeps the centre square. For example, a 4000×3000 source gives side 3000, x
            // offset 500 and y offset 0. A source that can't be decoded gives a null bitmap, which
            // throws here and ends in the catch below.
            int side = Math.min(src.getWidth(), src.getHeight());
            Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - side) / 2, (src.getHeight() - side) / 2, side, side);
            try (OutputStream out = fragment.requireContext().getContentResolver().openOutputStream(destinationUri)) {
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            result.putExtra("output", destinationUri);
            result.putExtra(Crop.EXTRA_OUTPUT_IMAGE_WIDTH, side);
            result.putExtra(Crop.EXTRA_OUTPUT_IMAGE_HEIGHT, side);
            result.putExtra(Crop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, 1f);
            fragment.onActivityResult(requestCode, Activity.RESULT_OK, result);
        } catch (Exception e) {
            // A failure in opening either stream, decoding or writing is reported as
            // RESULT_CROP_ERROR carrying the exception.
            result.putExtra(Crop.EXTRA_ERROR, e);
            fragment.onActivityResult(requestCode, Crop.RESULT_CROP_ERROR, result);
        }
    }
}
