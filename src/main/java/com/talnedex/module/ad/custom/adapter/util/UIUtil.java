package com.talnedex.module.ad.custom.adapter.util;

import android.content.Context;

public class UIUtil {
  /**
   * Rounds to nearest; for example, 301px at density 2.0 gives (int)(150.5 + 0.5) = 151.
   */
  public static int px2dip(Context context, float pxValue) {
    //get the screen's density scale
    float scale = context.getResources().getDisplayMetrics().density;
    //fall back to 1 when the density is not positive
    scale = scale <= 0.0f ? 1.0f : scale;
    //convert px to dip
    return (int) (pxValue / scale + 0.5f);
  }
}
