// Stand-in for SensorsData's com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper,
// the auto-track helper of SDK versions before 6.x (6.6.1, used here, moved it to
// autotrack.aop.SensorsDataAutoTrackHelper): hands the click to the 6.x helper.
package com.sensorsdata.analytics.android.sdk;

import android.view.View;

public class SensorsDataAutoTrackHelper {
    public static void trackViewOnClick(View view) {
        com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
