package com.talnedex.module.ad.custom.adapter.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
  private static final Handler MAIN = new Handler(Looper.getMainLooper());

  /**
   * Queues the runnable on the UI thread, so it runs later, never inside the caller.
   */
  public static void runOnUIThread(Runnable runnable) {
    MAIN.post(runnable);
  }
}
