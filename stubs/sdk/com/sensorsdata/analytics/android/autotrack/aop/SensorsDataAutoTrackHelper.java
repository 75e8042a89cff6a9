// Stand-in for SensorsData SDK: autotrack.aop.SensorsDataAutoTrackHelper (the click tracking the
// AOP plugin calls). Minimal version from the ad code (b4); a3's SensorsData stand-in replaces it.
package com.sensorsdata.analytics.android.autotrack.aop;

import android.util.Log;
import android.view.View;

public class SensorsDataAutoTrackHelper {
    public static void trackViewOnClick(View view) {
        Log.i("SensorsData", "$AppClick " + view);
    }
}
