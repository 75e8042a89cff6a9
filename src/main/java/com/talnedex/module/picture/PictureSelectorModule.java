/*
 * Exposes two React Native methods that let JavaScript pick images and get back, through a
 * promise, an array of image descriptions. openSystemGallery uses the platform gallery;
 * openGallery uses the library's own picker with Glide thumbnails and Luban compression. Both
 * pickers pass every selected LocalMedia item through getImageResult, which chooses the file that
 * was produced last and reads its pixel size and byte length. Cancelling either picker rejects the
 * promise with code "999" rather than resolving with an empty array.
 */
package com.talnedex.module.picture;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

public class PictureSelectorModule extends ReactContextBaseJavaModule {
    private ReactApplicationContext reactContext;

    public PictureSelectorModule(@Nullable ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void openSystemGallery(Promise promise) {
        // The platform gallery is used here, so no image engine or compression is configured, and
        // the selection comes back through the system-result callback.
        PictureSelector.create(getCurrentActivity())
                .openSystemGallery(SelectMimeType.ofImage())
                .forSystemResultActivity(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Builds one map per selected item, in the order the picker returns them.
                        WritableArray images = new WritableNativeArray();
                        for (final LocalMedia item : result) {
                            images.pushMap(getImageResult(item));
                        }
                        promise.resolve(images);
                    }

                    @Override
                    public void onCancel() {
                        // Because a cancel rejects, JavaScript has to catch the promise to tell a
                        // cancel apart from a pick.
                        promise.reject("999", "error");
                        Log.i("PictureSelector::", "AA");
                    }
                });
    }

    @ReactMethod
    public void openGallery(Promise promise) {
        // Allows up to 10 images and shows no camera tile; each picked image goes through the
        // compress engine below before forResult fires.
        PictureSelector.create(getCurrentActivity())
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(10)
                .isDisplayCamera(false)
                .setCompressEngine(new CompressFileEngine() {
                    @Override
                    public void onStartCompress(Context context, ArrayList<Uri> list, OnKeyValueResultCallbackListener call) {
                        // ignoreBy(1) sets Luban's skip threshold to 1 KB, so almost every file
                        // gets compressed instead of being passed through.
                        Luban.with(context).load(list).ignoreBy(1)
                                .setCompressListener(new OnNewCompressListener() {
                                    @Override
                                    public void onStart() {
                                    }

                                    @Override
                                    public void onSuccess(String source, File compressFile) {
                                        // Maps each source URI to the absolute path of its
                                        // compressed file; the null check covers a callback that
                                        // was not supplied.
                                        if (call != null) {
                                            call.onCallback(source, compressFile.getAbsolutePath());
                                        }
                                    }

                                    @Override
                                    public void onError(String source, Throwable e) {
                                        if (call != null) {
                                            // A failed compression still reports its source, with
                                            // a null path, so the picker gets one answer for every
                                            // source it handed over.
                                            call.onCallback(source, null);
                                        }
                                    }
                                }).launch();
                    }
                })
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        WritableArray images = new WritableNativeArray();
                        for (final LocalMedia item : result) {
                            images.pushMap(getImageResult(item));
                        }
                        promise.resolve(images);
                    }

                    @Override
                    public void onCancel() {
                        promise.reject("999", "error");
                    }
                });
    }

    /**
     * Chooses the path in this order: the cut path, then the compressed path, then the real path.
     * isCut appears in both checks, so a cut item ends on getCutPath even though getCompressPath
     * is read first.
     */
    private WritableMap getImageResult(LocalMedia media) {
        WritableMap imageInfo = new WritableNativeMap();
        String path = media.getRealPath();
        if (media.isCompressed() || (media.isCut())) {
            path = media.getCompressPath();
        }
        if (media.isCut()) {
            path = media.getCutPath();
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the bounds, so no bitmap is allocated; if the file cannot be decoded,
        // outWidth and outHeight come back as -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        imageInfo.putDouble("width", options.outWidth);
        imageInfo.putDouble("height", options.outHeight);
        imageInfo.putString("type", "image");
        imageInfo.putString("uri", "file://" + path);
        // uri points at the chosen local file, while original_uri keeps the picker's unmodified
        // path for the item.
        imageInfo.putString("original_uri", media.getPath());

        File file = new File(path);
        // File.length returns 0 for a missing file, and the int cast keeps sizes unchanged only
        // below 2^31 bytes.
        int size = (int) file.length();
        imageInfo.putInt("size", size);
        return imageInfo;
    }

    @NonNull
    @Override
    public String getName() {
        // JavaScript finds the module under this name in NativeModules.
        return "PictureSelectorModule";
    }


}
