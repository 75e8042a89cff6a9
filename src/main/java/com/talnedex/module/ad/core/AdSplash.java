/*
 * Holds one splash placement and shows it inside a React Native-managed LinearLayout, sending
 * lifecycle events to JS through sendEvent. The constructor's listener only records load outcomes
 * in the static FIRST_LOAD_AD_RESULT, and isAdReady treats the ad as unavailable while that flag
 * is null. showAd sets the flag to true and swaps in a listener that forwards show, click and
 * dismiss as events. It then either reports an error and starts a load, or reports which ad
 * network served the cached ad, shows it and reloads.
 */
package com.talnedex.module.ad.core;

import android.app.Application;
import android.util.Log;
import android.widget.LinearLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.talnedex.module.ad.common.AdEvent;
import com.talnedex.module.ad.common.AdNetworkFirmId;
import com.talnedex.module.ad.common.AdPosition;
import com.talnedex.util.UIUtils;

public class AdSplash extends AdBase {

    private final static String TAG = "AdSplash";
    //超时
    private static int FETCH_AD_TIMEOUT = 4000;
    private ATSplashAd atSplashAd;
    /**
     * Static, so shared by all AdSplash instances. It is null until a first load reports loaded,
     * timeout or no ad, and then true or false; isAdReady checks only that it is non-null, not its
     * value.
     */
    private static Boolean FIRST_LOAD_AD_RESULT = null;


    public AdSplash(Application application, AdPosition position) {
        super(application, position);
        atSplashAd = new ATSplashAd(application, position.getPlacementId(), new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean isTimeout) {
                // Any completed load sets true, whether or not isTimeout is set.
                FIRST_LOAD_AD_RESULT = true;
                Log.e("BENNYTIAN::onAdLoaded:", "onAdLoaded");
            }

            @Override
            public void onAdLoadTimeout() {
                Log.e("BENNYTIAN::TIMEOUT:", "onAdLoadTimeout");
                FIRST_LOAD_AD_RESULT = false;
            }

            @Override
            public void onNoAdError(AdError adError) {
                Log.e("BENNYTIAN::onNoAdError:", "adError");
                FIRST_LOAD_AD_RESULT = false;
            }

            @Override
            public void onAdShow(ATAdInfo entity) {

            }

            @Override
            public void onAdClick(ATAdInfo entity) {

            }

            @Override
            public void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo atSplashAdExtraInfo) {
            }
        }, FETCH_AD_TIMEOUT);
    }

    @Override
    public void showAd(ThemedReactContext themedReactContext, LinearLayout parentView) {
        // Set before the readiness check, so once showAd runs isAdReady depends only on the SDK;
        // the new listener also replaces the constructor's, so later loads no longer update this
        // flag.
        FIRST_LOAD_AD_RESULT = true;
        atSplashAd.setAdListener(new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean isTimeout) {
                Log.e(TAG, "onAdLoaded::" + isTimeout);
            }

            @Override
            public void onAdLoadTimeout() {
                Log.e(TAG, "onAdLoadTimeout");
            }

            @Override
            public void onNoAdError(AdError adError) {
                Log.e(TAG, "onNoAdError::" + adError.getCode() + "\t" + adError.getDesc());
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
                sendEvent(themedReactContext, parentView, AdEvent.EXPOSURE);
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
                sendEvent(themedReactContext, parentView, AdEvent.CLICK);

            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
               sendEvent(themedReactContext, parentView, AdEvent.CLOSE);
            }
        });
        // Without a cached ad, an ERROR event with code -1 and the placement code and id goes to
        // JS first, then a load starts for the next show.
        if (!isAdReady()) {
            sendEvent(themedReactContext, parentView, AdEvent.ERROR, -1, "无广告:" + adPosition.getCode() + "\t" + adPosition.getPlacementId());
            loadAd();
            return;
        }
        WritableMap writableMap = Arguments.createMap();
        // Maps the network firm id of the top cached ad through AdNetworkFirmId to a code string,
        // sent as adManufacturer with the LOAD event before the ad is shown.
        String mediator = AdNetworkFirmId.getAdNetworkFirmId(atSplashAd.checkAdStatus().getATTopAdInfo().getNetworkFirmId()).getCode();
        writableMap.putString("adManufacturer", mediator);
        sendEvent(themedReactContext, parentView, AdEvent.LOAD, writableMap);

        // Clears the container before showing, so earlier children do not stay beside the splash.
        parentView.removeAllViews();
        atSplashAd.show(themedReactContext.getCurrentActivity(), parentView);
        UIUtils.refreshLayout(parentView);
        // Reloads after showing so the next splash can be ready; loadAd returns early if a load is
        // still running.
        loadAd();
    }

    /**
     * False until FIRST_LOAD_AD_RESULT has been set, either by a load outcome or by showAd, and
     * otherwise the SDK's own readiness.
     */
    @Override
    public boolean isAdReady() {
        return FIRST_LOAD_AD_RESULT != null && atSplashAd.isAdReady();
    }

    @Override
    public void loadAd() {
        if (atSplashAd.checkAdStatus().isLoading()) {
            return;
        }
        atSplashAd.loadAd();
    }
}
