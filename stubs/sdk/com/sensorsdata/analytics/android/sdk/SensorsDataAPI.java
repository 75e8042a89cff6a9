// Stand-in for SensorsData's SensorsDataAPI: sharedInstance and track; events are kept in memory and logged, nothing is sent.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SensorsDataAPI {
    private static SensorsDataAPI sInstance;
    private final List<String> events = new ArrayList<>();

    public static synchronized SensorsDataAPI sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SensorsDataAPI();
        }
        return sInstance;
    }

    public void track(String eventName, JSONObject properties) {
        String event = eventName + " " + (properties != null ? properties.toString() : "{}");
        synchronized (events) {
            events.add(event);
        }
        Log.i("SA.SensorsDataAPI", "track " + event);
    }
}
