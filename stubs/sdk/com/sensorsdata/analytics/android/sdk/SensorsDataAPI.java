// Stand-in for SensorsData's com.sensorsdata.analytics.android.sdk.SensorsDataAPI: keeps the config,
// super properties, auto-track types and the tracked events in the process and prints each event
// with its properties merged over the super properties; nothing is sent to the server URL.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import org.json.JSONObject;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SensorsDataAPI {
    public enum AutoTrackEventType {
        APP_START, APP_END, APP_CLICK, APP_VIEW_SCREEN
    }

    private static SensorsDataAPI instance;

    private final SAConfigOptions options;
    private final JSONObject superProperties = new JSONObject();
    private final List<AutoTrackEventType> autoTrackTypes = new ArrayList<>();
    private final List<JSONObject> events = new ArrayList<>();
    private final Map<String, Long> timers = new HashMap<>();
    private boolean dataCollect;
    private String loginId;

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

    /**
     * This only sets a flag that track and profile never read. In the SensorsData SDK this call
     * starts the collection that disableDataCollect held back.
     */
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
            // Here the super properties, the caller's properties and the event name all sit at the
            // top level, with no time or distinct id. A SensorsData event record nests the
            // properties under a properties key.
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

    public void trackTimerStart(String eventName) {
        timers.put(eventName, System.currentTimeMillis());
    }

    /** Tracks the event with $event_duration (seconds) when its timer was started. */
    public void trackTimerEnd(String eventName, JSONObject properties) {
        Long start = timers.remove(eventName);
        try {
            JSONObject event = properties == null ? new JSONObject() : new JSONObject(properties.toString());
            if (start != null) {
                event.put("$event_duration", (System.currentTimeMillis() - start) / 1000.0);
            }
            track(eventName, event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void login(String loginId) {
        if (loginId == null || loginId.equals(this.loginId)) {
            return;
        }
        this.loginId = loginId;
        // This is kept as a profile record of type login. The SensorsData SDK instead sends a
        // $SignUp event when the login id is new.
        profile("login", new JSONObject(), "$identity_login_id", loginId);
    }

    public void logout() {
        loginId = null;
    }

    public void profileSet(JSONObject properties) {
        profile("profile_set", properties, null, null);
    }

    public void profileSetOnce(JSONObject properties) {
        profile("profile_set_once", properties, null, null);
    }

    public void profileIncrement(String property, Number value) {
        profile("profile_increment", new JSONObject(), property, value);
    }

    public void profileAppend(String property, String value) {
        profile("profile_append", new JSONObject(), property, new JSONArray().put(value));
    }

    public void profileAppend(String property, Set<String> values) {
        profile("profile_append", new JSONObject(), property, new JSONArray(values));
    }

    /** A user-profile record {type, properties, login_id}, kept like the events. */
    private void profile(String type, JSONObject properties, String key, Object value) {
        if (options == null) {
            return;
        }
        try {
            JSONObject record = new JSONObject();
            record.put("type", type);
            record.put("properties", key == null ? properties : new JSONObject(properties.toString()).put(key, value));
            record.put("login_id", loginId);
            synchronized (events) {
                events.add(record);
            }
            System.out.println("sdk SensorsData " + record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
