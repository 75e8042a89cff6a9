/*
 * Static helpers for the React Native layer and Android plumbing: sending events to JavaScript,
 * reading manifest meta-data, comparing dotted versions, fetching a bitmap, converting between dp,
 * sp and pixels, and showing toasts. Only show and getToast share state, through the static sToast
 * field.
 */
package com.talnedex;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.ThemedReactContext;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Utils {
    public static String userId = "";
    public static String oppoRegisterId;
    public static void emitEvent(ReactContext reactContext, String eventName, WritableMap map) {
        if (reactContext == null) return;
        try {
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, map);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    public static String getMetaData(Application context, String key) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest has no meta-data entries; the resulting
            // NullPointerException is caught below, and toString turns integer or boolean values
            // into text.
            Object value = appInfo.metaData.get(key);
            if (value != null) {
                return value.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing key, a null value and any lookup failure all give an empty string, never null.
        return "";
    }
    public static String getPackageId(Application context) {
        return getMetaData(context, "PackageId");
    }
    public static String getChannelName(Application context) {
        return getMetaData(context, "UMENG_CHANNEL");
    }
    /**
     * Compares dotted versions part by part as integers and returns 1, 0 or -1: "1.10" vs "1.9"
     * compares 10 with 9 and returns 1, unlike a string comparison. A non-integer part throws
     * NumberFormatException.
     */
    public static int versionCompare(String version1, String version2) {
        if (version1.equals(version2)) {
            return 0;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int index = 0;
        int minLen = Math.min(version1Array.length, version2Array.length);
        int diff = 0;
        while (index < minLen
                && (diff = Integer.parseInt(version1Array[index])
                - Integer.parseInt(version2Array[index])) == 0) {
            index++;
        }
        if (diff == 0) {
            for (int i = index; i < version1Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    return 1;
                }
            }

            for (int i = index; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    return -1;
                }
            }

            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }

    /**
     * Blocking GET with a 5000 ms connect timeout, so it cannot run on the main thread. Returns
     * null when the status is not 200 or the data can't be decoded; connection failures throw
     * IOException.
     */
    public static Bitmap getBitmap(String url) throws IOException {
        URL imageUrl = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
        connection.setConnectTimeout(5000);
        connection.setRequestMethod("GET");
        Bitmap bitmap = null;
        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            try (InputStream inputStream = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        }
        connection.disconnect();
        return bitmap;
    }

    /**
     * Scale is densityDpi over DENSITY_DEFAULT (160), in float: at 480 dpi, 10 dp gives 10 * 3.0 =
     * 30 px.
     */
    public static int dpToPx(ThemedReactContext reactContext, int dpValue) {
        final float densityDpi = reactContext.getResources().getDisplayMetrics().densityDpi;
        return (int) (dpValue * (densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }


    /**
     * Inverse of dpToPx, truncated: at 480 dpi, 31 px gives 10.33 and returns 10.
     */
    public static int pxToDp(ThemedReactContext reactContext, int pxValue) {
        final float densityDpi = reactContext.getResources().getDisplayMetrics().densityDpi;
        return (int) (pxValue / (densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }


    public static float spToPx(ThemedReactContext reactContext, float spValue) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                spValue,
                reactContext.getResources().getDisplayMetrics()
        );
    }


    /**
     * Adding 0.5 before the cast rounds positive values to the nearest sp: with scaledDensity 3.0,
     * 46 px gives 15.33 + 0.5, so 15.
     */
    public static int pxToSp(ThemedReactContext reactContext, float pxValue) {
        final float fontScale = reactContext.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 显示吐司；context 为空时复用上一次创建的实例，仍没有实例则只打日志。
     *
     * @param context  上下文
     * @param msg      显示文本
     * @param duration 显示时长
     */
    public static void show(Context context, String msg, int duration) {
        Toast curToast = getToast(context);
        if (curToast != null) {
            curToast.setDuration(duration);
            curToast.setText(String.valueOf(msg));
            curToast.show();
        } else {
            Log.i("TToast", "toast msg: " + msg);
        }
    }

    /**
     * Last toast built from a non-null context; it uses the application context, so this static
     * field does not hold an Activity.
     */
    private static Toast sToast;

    @SuppressLint("ShowToast")
    private static Toast getToast(Context context) {
        if (context == null) {
            return sToast;
        }
        sToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        return sToast;
    }
}
