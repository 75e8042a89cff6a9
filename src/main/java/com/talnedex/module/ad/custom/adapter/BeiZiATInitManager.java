/*
 * Lazily created, synchronized singleton that calls BeiZis.init once; later initSDK calls return
 * without reinitialising.
 */
package com.talnedex.module.ad.custom.adapter;

import android.content.Context;

import com.beizi.fusion.BeiZis;

/**
 * Initialises the BeiZi SDK once per process.
 */
public class BeiZiATInitManager {
    private static BeiZiATInitManager sInstance;
    private boolean isInit = false;

    public static synchronized BeiZiATInitManager getInstance() {
        if (sInstance == null) {
            sInstance = new BeiZiATInitManager();
        }
        return sInstance;
    }

    public synchronized void initSDK(Context context, String appId) {
        if (isInit) {
            return;
        }
        // Passes the application context instead of the one given, so an Activity passed in is not
        // what the SDK receives.
        BeiZis.init(context.getApplicationContext(), appId);
        // Set only after init returns; if init throws, the flag stays false and a later call tries
        // again.
        isInit = true;
    }
}
