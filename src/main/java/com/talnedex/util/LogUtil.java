package com.talnedex.util;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {
    public static void log(String tag, String msg) {
        // msg may be null (e.g. an exception without a message); Log rejects a null message.
        Log.i(tag, String.valueOf(msg));
    }
}
