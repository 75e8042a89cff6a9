/*
 * Image engine for the picture selector that routes every load through Glide and is kept as a
 * lazily created static instance. Plain loads use the source size or a size the caller gives.
 * Album covers are decoded as bitmaps at 180×180 and grid thumbnails at 200×200, both
 * center-cropped. Pause and resume act on Glide's request manager for the given context.
 */
package com.talnedex.module.picture;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * PictureSelector's image engine: every picture of its gallery is loaded through Glide.
 */
public class GlideEngine implements com.luck.picture.lib.engine.ImageEngine {

    private static GlideEngine instance;

    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int imageViewWidth, int imageViewHeight) {
        // override asks Glide to decode at the given pixel size instead of the view's measured
        // size.
        Glide.with(context).load(url).override(imageViewWidth, imageViewHeight).into(imageView);
    }

    @Override
    public void loadAlbumCover(@NonNull Context context, @NonNull String url, ImageView imageView) {
        // asBitmap yields a still bitmap, so an animated source shows its first frame as the
        // cover.
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().into(imageView);
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, ImageView imageView) {
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }

    @Override
    public void pauseRequests(@NonNull Context context) {
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(@NonNull Context context) {
        Glide.with(context).resumeRequests();
    }
}
