/*
 * Wraps one rewarded-video placement and offers two ways to play it: a React Native promise flow
 * and a plain callback flow. Each show method first installs a new listener on the shared
 * ATRewardVideoAd, replacing the one set by the previous call. It then either plays the cached ad
 * or, when none is ready, starts a load and answers failure at once. After a show it calls loadAd
 * again so the next request can find a cached ad, and loadAd skips the request while one is
 * already in flight.
 */
package com.talnedex.module.ad.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.talnedex.module.ad.common.AdPosition;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdReward extends AdBase {
    private final static String TAG = "AdReward";
    /**
     * Created once per instance in the constructor and reused for every load and show, so the
     * listener from the latest show call handles all later SDK events, including those of
     * background loads.
     */
    private ATRewardVideoAd atRewardVideoAd;

    public AdReward(Application application, AdPosition position) {
        super(application, position);
        atRewardVideoAd = new ATRewardVideoAd(application, position.getPlacementId());
    }

    /**
     * Resolves the promise with a map of code 0 and a message when the SDK reports the reward, and
     * rejects with code "-1" when the ad is closed or nothing is cached; load and play failures
     * are only logged in this flow.
     */
    @Override
    public void showAd(ReactApplicationContext reactApplicationContext, Promise promise) {
        atRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.i(TAG, "onRewardedVideoAdLoaded");
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.i(TAG, "onRewardedVideoAdFailed error:" + adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdPlayStart:\n" + entity.toString());
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdPlayEnd:\n" + entity.toString());
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdPlayFailed:\n" + entity.toString());
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdClosed:\n" + entity.toString());
                promise.reject("-1", "广告已关闭");
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdPlayClicked:\n" + entity.toString());
            }

            @Override
            public void onReward(ATAdInfo entity) {
                Log.i(TAG, "onReward:\n" + entity.toString());
                WritableMap map = Arguments.createMap();
                map.putInt("code", 0);
                map.putString("msg", "打赏成功");
                promise.resolve(map);
            }
        });
        // With nothing cached, a load is started for a later call and the caller is rejected
        // straight away with the placement code and id, rather than waiting for that load.
        if (!isAdReady()) {
            loadAd();
            promise.reject("-1", "无广告:" + adPosition.getCode() + "\t" + adPosition.getPlacementId());
            return;
        }
        atRewardVideoAd.show(reactApplicationContext.getCurrentActivity());
        // Reloads right after showing so a later call can find a cached ad; if a load is still
        // running, loadAd returns without starting another.
        loadAd();
    }

    /**
     * Passes through the SDK's cached-ad state; true means show can play without loading first.
     */
    @Override
    public boolean isAdReady() {
        return atRewardVideoAd.isAdReady();
    }

    @Override
    public void loadAd() {
        Log.e(TAG, "loadAd::" + isAdReady() + "\t" + atRewardVideoAd.checkAdStatus().isLoading());
        // Skips a second request while one is in flight, so repeated show calls with no cached ad
        // do not stack up loads.
        if (atRewardVideoAd.checkAdStatus().isLoading()) {
            return;
        }
        atRewardVideoAd.load();
    }

    /**
     * Plays the ad for a caller outside React and reports through callback: true on reward, and
     * false on play failure, on close without a reward, or when nothing is cached.
     */
    public void showAdForDrama(final Context context, final DramaRewardCallback callback) {
        // Records whether onReward has run, so that the close callback knows whether to report
        // false.
        AtomicBoolean isReward = new AtomicBoolean(false);
        atRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.i(TAG, "onRewardedVideoAdLoaded");
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                // Only the background loads below reach here, and the caller already has its
                // answer from them, so a failed load is only logged.
                Log.i(TAG, "onRewardedVideoAdFailed error:" + adError.getFullErrorInfo());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdPlayStart:\n" + entity.toString());
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdPlayEnd:\n" + entity.toString());
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdPlayFailed:\n" + entity.toString());
                callback.invoke(false);
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdClosed:\n" + entity.toString());
                // Reports false on close only if onReward has not set the flag, so a rewarded view
                // is answered by onReward's true.
                if (!isReward.get()) {
                    callback.invoke(false);
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                Log.i(TAG, "onRewardedVideoAdPlayClicked:\n" + entity.toString());
            }

            @Override
            public void onReward(ATAdInfo entity) {
                // The callback runs before the flag is set; the flag is read only by
                // onRewardedVideoAdClosed.
                callback.invoke(true);
                isReward.set(true);
            }
        });
        if (!isAdReady()) {
            loadAd();
            callback.invoke(false);
            return;
        }
        // The context is cast to Activity, so callers must pass an Activity; any other Context
        // throws ClassCastException here.
        atRewardVideoAd.show((Activity) context);
        loadAd();
    }

    /**
     * Single-method callback for showAdForDrama; result is true only after a reward.
     */
    public interface DramaRewardCallback {
        void invoke(Boolean result);
    }

}
