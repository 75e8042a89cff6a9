// Stand-in for TopOn/AnyThink's com.anythink.core.api.ATSDK (init side): records the app id, key,
// channels, network filters and network configs the app hands it, prints them, and starts each
// network of the init config list.
package com.anythink.core.api;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ATSDK {
    private static boolean networkLogDebug;
    private static String channel, subChannel, appId, appKey;
    private static final Map<String, List<String>> filterNetworkFirmIds = new HashMap<>();
    private static ATNetworkConfig networkConfig;
    private static boolean started;

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    /**
     * This stub answers a fixed string, where TopOn's ATSDK returns the version name of the SDK in
     * use.
     */
    public static String getSDKVersionName() {
        return "stand-in";
    }

    public static void setFilterNetworkFirmIdList(String placementId, List<String> networkFirmIds) {
        filterNetworkFirmIds.put(placementId, networkFirmIds);
    }

    public static void setChannel(String value) {
        channel = value;
    }

    public static void setSubChannel(String value) {
        subChannel = value;
    }

    public static void init(Context context, String id, String key, ATNetworkConfig config) {
        appId = id;
        appKey = key;
        networkConfig = config;
        System.out.println("sdk ATSDK.init appId=" + id + " appKey=" + key + " channel=" + channel
                + " subChannel=" + subChannel + " networks=" + (config == null ? null : config.getInitConfigList())
                + " filters=" + filterNetworkFirmIds);
        if (config != null) {
            for (ATInitConfig initConfig : config.getInitConfigList()) {
                initConfig.initNetwork(context);
            }
        }
    }

    public static void start() {
        started = true;
        System.out.println("sdk ATSDK.start");
    }
}
