/*
 * Wraps an AnyThink interstitial for one ad position and reports outcomes to a React Native
 * promise. showAd installs a fresh listener on each call, then shows a ready ad, or requests one
 * and rejects at once. The promise is only ever rejected: code "1" on click, and "-1" on close or
 * when there is no ad. A new load starts as soon as an ad is shown.
 */
package com.talnedex.module.ad.core;

import android.app.Application;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.talnedex.module.ad.common.AdPosition;

public class AdInterstitial extends AdBase {

    private static final String TAG = AdInterstitial.class.getSimpleName();

    public AdInterstitial(final Application application, final AdPosition adPosition) {
        super(application, adPosition);
        // Created with the application context; the current activity is needed only when the ad is
        // shown.
        mInterstitialAd = new ATInterstitial(application, adPosition.getPlacementId());
    }

    private ATInterstitial mInterstitialAd;

    @Override
    public void showAd(final ReactApplicationContext reactContext, final Promise promise) {

        // The listener is replaced on every call, so callbacks settle the promise passed to the
        // latest showAd.
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                Log.i(TAG, "onInterstitialAdLoaded");
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.i(TAG, "onInterstitialAdLoadFail:" + '\n' + adError.toString());
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {
                Log.i(TAG, "onInterstitialAdClicked:" + '\n' + entity.toString());
                promise.reject("1","广告已点击");
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                Log.i(TAG, "onInterstitialAdShow:" + '\n' + entity.toString());
                // Preloads the next ad as soon as this one appears.
                loadAd();
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                Log.i(TAG, "onInterstitialAdClose:" + '\n' + entity.toString());
                promise.reject("-1","广告已关闭");
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
                Log.i(TAG, "onInterstitialAdVideoStart:" + '\n' + entity.toString());
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
                Log.i(TAG, "onInterstitialAdVideoEnd:" + '\n' + entity.toString());
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                Log.i(TAG, "onInterstitialAdVideoError error:" + adError.getFullErrorInfo());
            }
        });

        // Without a ready ad, a load starts and the promise is rejected immediately with the
        // position code and placement id.
        if(isAdReady()){
            mInterstitialAd.show(reactContext.getCurrentActivity());
        }else{
            loadAd();
            promise.reject("-1","无广告:" + adPosition.getCode()+"\t"+adPosition.getPlacementId());
        }
    }

    @Override
    public boolean isAdReady() {
        return mInterstitialAd.isAdReady();
    }

    @Override
    public void loadAd() {
        Log.e(TAG,"loadAd::"+isAdReady()+ "\t"+mInterstitialAd.checkAdStatus().isLoading());
        // Returns early while a load is already running, so the calls from showAd and
        // onInterstitialAdShow start at most one request at a time.
        if(mInterstitialAd.checkAdStatus().isLoading()){
            return;
        }
        mInterstitialAd.load();
    }
}
