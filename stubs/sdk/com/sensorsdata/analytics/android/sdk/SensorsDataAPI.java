// Stand-in for SensorsData's com.sensorsdata.analytics.android.sdk.SensorsDataAPI: keeps the config,
// super properties, auto-track types and the tracked events in the process and prints each event
// with its properties merged over the super properties; nothing is sent to the server URL.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SensorsDataAPI {
    public enum AutoTrackEventType {
        APP_START, APP_END, APP_CLICK, APP_VIEW_SCREEN
    }

    private static SensorsDataAPI instance;

    private final SAConfigOptions options;
    private final JSONObject superProperties = new JSONObject();
    private final List<AutoTrackEventType> autoTrackTypes = new ArrayList<>();
    private final List<JSONObject> events = new ArrayList<>();
    private boolean dataCollect;

    private SensorsDataAPI(SAConfigOptions options) {
        this.options = options;
    }

    public static void startWithConfigOptions(Context context, SAConfigOptions options) {
        instance = new SensorsDataAPI(options);
        System.out.println("sdk SensorsDataAPI.startWithConfigOptions " + options);
    }

    /** The instance startWithConfigOptions made, or one that keeps nothing before that. */
    public static SensorsDataAPI sharedInstance() {
        return instance != null ? instance : new SensorsDataAPI(null);
    }

    public static SensorsDataAPI sharedInstance(Context context) {
        return sharedInstance();
    }

    public void registerSuperProperties(JSONObject properties) {
        try {
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                superProperties.put(key, properties.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void enableAutoTrack(List<AutoTrackEventType> types) {
        autoTrackTypes.addAll(types);
        System.out.println("sdk SensorsDataAPI.enableAutoTrack " + types);
    }

    boolean isAutoTrackEnabled(AutoTrackEventType type) {
        return options != null && autoTrackTypes.contains(type);
    }

    public void enableDataCollect() {
        dataCollect = true;
    }

    public void trackInstallation(String eventName, JSONObject properties) {
        track(eventName, properties);
    }

    public void track(String eventName, JSONObject properties) {
        if (options == null) {
            return;
        }
        try {
            JSONObject event = new JSONObject(superProperties.toString());
            if (properties != null) {
                for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    event.put(key, properties.get(key));
                }
            }
            event.put("event", eventName);
            synchronized (events) {
                events.add(event);
            }
            System.out.println("sdk SensorsData track " + event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
