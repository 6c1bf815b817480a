/*
 * Holds one poster bitmap and a flag for whether it is selected, which the poster list adapter
 * reads on each bind.
 */
package com.rallarex.okrandroid.main.bean;

import android.graphics.Bitmap;

public class ActivityPosterModel {
    private Bitmap bitmap;
    private boolean isChoose;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
