// Stand-in for SensorsData's auto-track plugin helper (autotrack.aop package): hands clicks to the sdk package's helper.
package com.sensorsdata.analytics.android.autotrack.aop;

import android.view.View;

public class SensorsDataAutoTrackHelper {

    public static void trackViewOnClick(View view) {
        com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
