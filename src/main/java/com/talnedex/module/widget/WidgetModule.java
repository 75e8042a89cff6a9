/*
 * React Native module that links the JavaScript side with ReadWidget. It keeps a read-once
 * "whence" string and a boolean placement flag in SPUtils storage, and it pushes the book name,
 * chapter and a downloaded cover image into every placed ReadWidget. It also asks the launcher to
 * pin a new widget. The constructor sets the static reactContext, which the static helpers share,
 * so setWidgetState and removeWidgetWhence do nothing until the module has been built.
 */
package com.talnedex.module.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import com.blankj.utilcode.util.SPUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.talnedex.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WidgetModule extends ReactContextBaseJavaModule {
    /**
     * Storage key for the whence value that saveWidgetWhence writes and getWidgetWhence consumes.
     */
    private static final String KEY = "widget.judge.Whence";
    private static final String KEY_WIDGET_STATE = "widget.state";

    private static ReactApplicationContext reactContext;
    public WidgetModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // Kept in a static field so that ReadWidget, which has no module instance, can reach it
        // through setWidgetState.
        WidgetModule.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "WidgetModule";
    }

    public static void saveWidgetWhence(String whence) {
        try {
            SPUtils.getInstance().put(KEY, whence);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @ReactMethod
    public void getWidgetWhence(Promise promise) {
        try {
            String whence = SPUtils.getInstance().getString(KEY);
            WritableMap params = Arguments.createMap();
            params.putString("whence", whence);
            // 读取后清除，只生效一次
            removeWidgetWhence();
            promise.resolve(params);
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject("");
        }

    }

    @ReactMethod
    private static void removeWidgetWhence() {
        try {
            // Clears the key only while the React context has a current activity; otherwise the
            // key stays.
            if (reactContext != null && reactContext.getCurrentActivity() != null) {
                SPUtils.getInstance().remove(KEY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @ReactMethod
    public void updateWidget(String bookName, String chapterName, String bookCoverUrl) {
        try {
            RemoteViews views = new RemoteViews(reactContext.getPackageName(), R.layout.widget_layout);
            // An empty or null bookName leaves the name text as it is. chapterName is always set,
            // and a null one is appended as the text null after the label.
            if (bookName != null && !bookName.equals(""))
                views.setTextViewText(R.id.tv_book_name, bookName);
            views.setTextViewText(R.id.tv_chapter_name, "阅读到：" + chapterName);


            // The cover is downloaded synchronously before the views are pushed. On any download
            // failure the bitmap passed in is null.
            views.setImageViewBitmap(R.id.iv_book_cover, getBitmapFromUrl(bookCoverUrl));
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(reactContext.getApplicationContext());
            ComponentName componentName = new ComponentName(reactContext.getApplicationContext(), ReadWidget.class);
            // Updating by ComponentName applies these views to every placed instance of ReadWidget
            // at once.
            appWidgetManager.updateAppWidget(componentName, views);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null when the response code is not 200 or an IOException occurs, and a malformed URL
     * counts as one. Try-with-resources closes the stream before the connection is disconnected.
     */
    private Bitmap getBitmapFromUrl(String bookCoverUrl) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(bookCoverUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                try (InputStream input = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(input);
                }
            } else {
                // 处理下载失败的情况
                Log.e("WidgetModule", "Failed to download image. Response code: " + responseCode);
            }
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static void setWidgetState(Boolean state) {
        try {
            if (reactContext != null) {
                SPUtils.getInstance().put(KEY_WIDGET_STATE, state.booleanValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @ReactMethod
    public void getWidgetState(Promise promise) {
        try {
            // Defaults to false when the flag has never been written.
            boolean state = SPUtils.getInstance().getBoolean(KEY_WIDGET_STATE, false);
            promise.resolve(state);
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject("");
        }


    }

    /**
     * 请求将小组件固定到桌面
     */
    @ReactMethod()
    public void createAppWidget() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Pinning needs API 26, which this check enforces. Without pin support the request
                // is not sent. Any exception, including one from having no current activity, ends
                // the call silently.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    AppWidgetManager manager = reactContext.getCurrentActivity().getSystemService(AppWidgetManager.class);
                    if (manager != null && manager.isRequestPinAppWidgetSupported()) {
                        manager.requestPinAppWidget(new ComponentName(reactContext, ReadWidget.class), null, null);
                    }
                }
            }
        } catch (Exception e) {

        }

    }
}
