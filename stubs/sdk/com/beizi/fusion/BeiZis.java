// Stand-in for BeiZi (com.beizi.fusion) SDK: BeiZis (SDK init and version).
package com.beizi.fusion;

import android.content.Context;

public class BeiZis {
    private static String appId;

    public static void init(Context context, String appId) {
        BeiZis.appId = appId;
    }

    /** The app id the SDK was started with, or null before init (stand-in plumbing). */
    static String getAppId() {
        return appId;
    }

    public static String getSdkVersion() {
        return "standin-1.0";
    }
}
