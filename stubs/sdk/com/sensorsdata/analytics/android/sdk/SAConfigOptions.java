// Stand-in for SensorsData's com.sensorsdata.analytics.android.sdk.SAConfigOptions: the server URL
// and the switches the app sets before SensorsDataAPI.startWithConfigOptions.
package com.sensorsdata.analytics.android.sdk;

public class SAConfigOptions {
    final String serverUrl;
    boolean visualizedAutoTrack, visualizedProperties, heatMap, trackAppCrash, log;
    int autoTrackEventType;

    public SAConfigOptions(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public SAConfigOptions enableVisualizedAutoTrack(boolean enable) {
        visualizedAutoTrack = enable;
        return this;
    }

    public SAConfigOptions enableVisualizedProperties(boolean enable) {
        visualizedProperties = enable;
        return this;
    }

    public SAConfigOptions enableHeatMap(boolean enable) {
        heatMap = enable;
        return this;
    }

    public SAConfigOptions enableTrackAppCrash() {
        trackAppCrash = true;
        return this;
    }

    /**
     * The event type is only stored and printed. Unlike SensorsData, where this setting turns on
     * auto-track, isAutoTrackEnabled here reads only the list given to enableAutoTrack.
     */
    public SAConfigOptions setAutoTrackEventType(int eventType) {
        autoTrackEventType = eventType;
        return this;
    }

    public SAConfigOptions enableLog(boolean enable) {
        log = enable;
        return this;
    }

    @Override
    public String toString() {
        return "server=" + serverUrl + " autoTrackEventType=" + autoTrackEventType + " heatMap=" + heatMap
                + " trackAppCrash=" + trackAppCrash + " log=" + log;
    }
}
