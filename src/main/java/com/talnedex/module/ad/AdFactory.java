/*
 * Routes ad requests by ID to the AdBase object that AdConfig returns, so view managers and native
 * modules share one lookup. Each method fetches the ad first and handles a missing ad in its own
 * way. A view gets an error event, a promise is rejected with code -1, hasAd returns false and
 * loadAd does nothing.
 */
package com.talnedex.module.ad;

import android.widget.LinearLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.talnedex.module.ad.common.AdConfig;
import com.talnedex.module.ad.common.AdEvent;
import com.talnedex.module.ad.core.AdBase;

/**
 * 广告工厂
 */
public class AdFactory {

    private static final String TAG = AdFactory.class.getSimpleName();


    /**
     * 加载并展示广告
     */
    public static void showAd(String adId, ThemedReactContext themedReactContext, LinearLayout ldMain)  {
        // Views have no promise to reject, so a missing ad is reported as an ERROR event sent to
        // this view's ID with code -1 and a message ending in the ad ID.
        AdBase adBase = AdFactory.getAd(adId);
        if(null == adBase) {
            WritableMap event =  Arguments.createMap();
            event.putString("msg", "广告对象不存在:" + adId);
            event.putInt("code", -1);
            themedReactContext.getJSModule(RCTEventEmitter.class).receiveEvent(ldMain.getId(), AdEvent.ERROR.toString(), event);
        } else {
            adBase.showAd(themedReactContext, ldMain);
        }
    }

    /**
     * 加载并展示广告
     */
    public static void showAd(String adId, ReactApplicationContext reactApplicationContext, Promise promise)  {
        // A missing ad rejects the promise here with code "-1"; otherwise settling the promise is
        // left to the ad.
        AdBase adBase = AdFactory.getAd(adId);
        if(null == adBase) {
            promise.reject("-1","广告对象不存在:" + adId);
        } else {
            adBase.showAd(reactApplicationContext, promise);
        }
    }


    /**
     * 获取广告
     */
    public static AdBase getAd(String adId){
        // Every method in this class relies on this lookup and treats a null result as a missing
        // ad.
        return AdConfig.getAd(adId);
    }

    /**
     * adId广告是否准备好
     */
    public static boolean hasAd(String adId){
        AdBase adBase = getAd(adId);
        if(null == adBase) {
            return false;
        } else {
            // An ad that exists counts as available only when its own isAdReady says so.
            return adBase.isAdReady();
        }
    }

    /**
     * Starts loading the ad ahead of showing it; an ID with no ad is ignored without any report.
     */
    public static void loadAd(String adId){
        AdBase adBase = getAd(adId);
        if(null != adBase) {
            adBase.loadAd();
        }
    }

}
