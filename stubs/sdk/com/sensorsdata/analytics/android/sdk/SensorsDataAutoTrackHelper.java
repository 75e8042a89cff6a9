// Stand-in for SensorsData's com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper:
// a click on an instrumented view or list item is tracked as $AppClick when click auto-track is on.
package com.sensorsdata.analytics.android.sdk;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.json.JSONObject;

public class SensorsDataAutoTrackHelper {

    /**
     * The view and position are ignored, so the AdapterView itself is reported as the element and
     * there is no $element_position, which SensorsData adds for list item clicks.
     */
    public static void trackListView(AdapterView<?> adapterView, View view, int position) {
        trackViewOnClick(adapterView);
    }

    public static void trackViewOnClick(View view) {
        SensorsDataAPI api = SensorsDataAPI.sharedInstance();
        if (view == null || !api.isAutoTrackEnabled(SensorsDataAPI.AutoTrackEventType.APP_CLICK)) {
            return;
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put("$element_type", view.getClass().getSimpleName());
            if (view.getId() != View.NO_ID) {
                try {
                    properties.put("$element_id", view.getResources().getResourceEntryName(view.getId()));
                } catch (Exception ignored) {
                    // 动态生成的 id 没有资源名
                }
            }
            if (view instanceof TextView) {
                properties.put("$element_content", ((TextView) view).getText().toString());
            }
            api.track("$AppClick", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
