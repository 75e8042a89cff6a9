// Stand-in for SensorsData's SensorsDataAutoTrackHelper (sdk package): records clicks as $AppClick events through SensorsDataAPI.
package com.sensorsdata.analytics.android.sdk;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

public class SensorsDataAutoTrackHelper {

    public static void trackViewOnClick(View view) {
        if (view == null) {
            return;
        }
        track(view, null);
    }

    public static void trackListView(AdapterView<?> adapterView, View view, int position) {
        if (adapterView == null) {
            return;
        }
        track(adapterView, position);
    }

    private static void track(View view, Integer position) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("$element_type", view.getClass().getSimpleName());
            if (view.getId() != View.NO_ID) {
                properties.put("$element_id", view.getResources().getResourceEntryName(view.getId()));
            }
            if (position != null) {
                properties.put("$element_position", String.valueOf(position));
            }
            SensorsDataAPI.sharedInstance(view.getContext()).track("$AppClick", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
