// Stand-in for Umeng's common SDK (com.umeng.commonsdk.UMConfigure): records the app key, channel
// and device type of the pre-init (before consent) and the init (after it) and prints them; no
// statistics leave the process.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;

    private static String appKey, channel;
    private static boolean preInited, inited;

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
        preInited = true;
        System.out.println("sdk UMConfigure.preInit appKey=" + key + " channel=" + channelName);
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
        inited = true;
        System.out.println("sdk UMConfigure.init appKey=" + key + " channel=" + channelName
                + " deviceType=" + deviceType + " preInited=" + preInited);
    }
}
