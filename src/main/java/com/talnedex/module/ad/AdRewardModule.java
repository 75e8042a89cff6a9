/*
 * Lets JavaScript show a rewarded video ad by ID through a promise-returning show method,
 * delegating to AdFactory.
 */
package com.talnedex.module.ad;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * 激励视频
 */
public class AdRewardModule extends ReactContextBaseJavaModule {
    private static final String TAG = AdRewardModule.class.getSimpleName();

    /**
     * Its ReactApplicationContext type routes AdFactory.showAd to the overload that takes a
     * promise.
     */
    private ReactApplicationContext reactContext;

    public AdRewardModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript uses this name, AdRewardVideoModule, which is not the class name.
        return "AdRewardVideoModule";
    }

    /**
     * @param adId 广告ID
     */
    @ReactMethod
    public void show(String adId, Promise promise) {
        try {
            // The promise is handed on to the ad. An exception thrown here rejects it.
            AdFactory.showAd(adId, reactContext, promise);
        } catch (Exception e) {
            Log.e(TAG,"setAdPosition::", e);
            // When showAd throws, the promise is rejected with that exception, so the JavaScript
            // call does not stay pending.
            promise.reject(e);
        }
    }
}
