/*
 * Logging helpers that write to the Android log under one fixed tag, formatting each message as
 * "tag => msg"; isDebug is a constant false, so every method returns without logging.
 */
package com.talnedex.module.ad.custom.adapter.util;

import android.util.Log;

public class LogUtil {
  public static final String TAG = "BeiZisAdapter";

  private static final boolean isDebug = false;

  public static void d(String tag, String msg) {
    if (isDebug) {
      Log.d(TAG, tag + " => " + msg);
    }
  }

  /**
   * 打印详细的信息
   **/
  public static void dd(String tag, String msg) {
    if (isDebug) {
      d(tag, msg);
    }
  }

  public static void i(String tag, String msg) {
    if (isDebug) {
      Log.i(TAG, tag + " => " + msg);
    }
  }

  public static void e(String tag, String msg) {
    if (isDebug) {
      Log.e(TAG, tag + " => " + msg);
    }
  }
}
