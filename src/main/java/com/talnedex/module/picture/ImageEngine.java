package com.talnedex.module.picture;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

/**
 * Image loading contract with per-Context scroll controls. None of the six methods has a default
 * body, so every implementation must supply all of them.
 */
public interface ImageEngine {

    /**
     * Load image
     *
     * @param context   Context
     * @param url       Resource url
     * @param imageView imageView
     */
    void loadImage(@NonNull Context context, @NonNull String url, ImageView imageView);

    void loadImage(Context context, ImageView imageView, String url, int imageViewWidth, int imageViewHeight);

    /**
     * Load image
     *
     * @param context   Context
     * @param url       Resource url
     * @param imageView imageView
     */
    void loadAlbumCover(@NonNull Context context, @NonNull String url, ImageView imageView);

    /**
     * Load gallery image
     *
     * @param context   Context
     * @param url       Resource url
     * @param imageView imageView
     */
    void loadGridImage(@NonNull Context context, @NonNull String url, ImageView imageView);

    /**
     * When the page is scrolling, set the scroll status
     * 暂停请求
     *
     * @param context c
     */
    void pauseRequests(@NonNull Context context);

    /**
     * When the page scrolling stops
     * 恢复请求
     *
     * @param context c
     */
    void resumeRequests(@NonNull Context context);

}
