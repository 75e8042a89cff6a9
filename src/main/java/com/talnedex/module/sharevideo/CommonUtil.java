/*
 * Static cache of screen width, height and density dpi, filled by init from an activity's display
 * metrics; the getters return 0 until init has run.
 */
package com.talnedex.module.sharevideo;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size and density of the recording activity, read once by init.
 */
public class CommonUtil {
    private static int mScreenWidth;
    private static int mScreenHeight;
    private static int mScreenDpi;

    /**
     * Must run before ScreenRecordService.startRecord, which sizes both the recorder and the
     * virtual display from these values.
     */
    public static void init(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        mScreenDpi = metrics.densityDpi;
    }

    public static int getScreenWidth() {
        return mScreenWidth;
    }

    public static int getScreenHeight() {
        return mScreenHeight;
    }

    public static int getScreenDpi() {
        return mScreenDpi;
    }
}
