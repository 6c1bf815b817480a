/*
 * Implements PictureSelector's image-loading hooks with Glide. Each load method starts a Glide
 * request tied to the given context. The pause and resume methods stop and restart that context's
 * requests.
 */
package com.rallarex.okrandroid.tool.selectpic;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * PictureSelector's image loading through Glide.
 */
public class GlideImageEngine implements ImageEngine {
    private static GlideImageEngine instance;

    /**
     * Created on the first call and returned on every later one. The engine has no instance
     * fields, so one object can serve all pickers.
     */
    public static GlideImageEngine getInstance() {
        if (instance == null) {
            instance = new GlideImageEngine();
        }
        return instance;
    }

    public static GlideImageEngine createEngine() {
        return getInstance();
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        // override makes Glide decode for a maxWidth × maxHeight target instead of the view's own
        // size.
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        // Album covers load as a bitmap and are centre-cropped to fill the cover view.
        Glide.with(context).asBitmap().load(url).apply(RequestOptions.centerCropTransform()).into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.centerCropTransform()).into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }
}
