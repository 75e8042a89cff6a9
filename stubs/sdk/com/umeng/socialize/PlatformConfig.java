// Stand-in for Umeng share's com.umeng.socialize.PlatformConfig (init side): keeps the platform keys
// and file-provider authorities the app sets and prints them.
package com.umeng.socialize;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<String, String> CONFIGS = new LinkedHashMap<>();

    private static void put(String key, String value) {
        CONFIGS.put(key, value);
        System.out.println("sdk PlatformConfig " + key + "=" + value);
    }

    /**
     * setWeixin, setQQZone and setSinaWeibo drop the secret or key argument, while Umeng's
     * PlatformConfig keeps it with that platform's settings.
     */
    public static void setWeixin(String appId, String appSecret) {
        put("weixin", appId);
    }

    public static void setWXFileProvider(String authority) {
        put("weixin.fileProvider", authority);
    }

    public static void setQQZone(String appId, String appKey) {
        put("qq", appId);
    }

    public static void setQQFileProvider(String authority) {
        put("qq.fileProvider", authority);
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        put("sina", appKey + " " + redirectUrl);
    }

    public static void setSinaFileProvider(String authority) {
        put("sina.fileProvider", authority);
    }
}
