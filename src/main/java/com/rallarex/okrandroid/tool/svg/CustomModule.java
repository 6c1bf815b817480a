/*
 * Tells Glide how to load SVG images: input streams are decoded into SVG objects, and SVG results
 * are then converted into PictureDrawable for display.
 */
package com.rallarex.okrandroid.tool.svg;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;

import svg.SvgDrawableEncoder;
import svg.SvgStreamDecoder;

@GlideModule
public class CustomModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // register adds the SVG-to-PictureDrawable conversion and append adds the stream decoder,
        // so a load that asks for a PictureDrawable from a stream source passes through both
        // steps.
        registry.register(SVG.class, PictureDrawable.class, new SvgDrawableEncoder()).append(InputStream.class, SVG.class, new SvgStreamDecoder());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from also scanning the manifest for older-style modules, so
        // this annotated module supplies the configuration.
        return false;
    }
}
