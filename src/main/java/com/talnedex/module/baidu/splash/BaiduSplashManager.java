/*
 * Exposes a LinearLayout to React Native as BaiduSplashView and, when appInfo is set, loads and
 * shows a splash ad into that layout using the id under codeId. Like the banner manager, it
 * registers every AdEvent.EventType as a direct event. The manager keeps the latest container,
 * event emitter and SplashAd in fields. The listener forwards presentation, click and failure to
 * JS through sendEvent, aimed at that container's id.
 */
package com.talnedex.module.baidu.splash;

import android.util.Log;
import android.widget.LinearLayout;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.talnedex.module.util.AdEvent;

import java.util.Map;

public class BaiduSplashManager extends SimpleViewManager<LinearLayout> {
    private static final String TAG = BaiduSplashManager.class.getSimpleName();
    private static final String NAME = "BaiduSplashView";
    private ThemedReactContext mThemedReactContext;
    private RCTEventEmitter mEventEmitter;
    /**
     * Last container passed to setAppInfo; sendEvent targets its id, so events from every splash
     * go to the most recently set view.
     */
    private LinearLayout parentView;
    private SplashAd splashAd;

    @Override
    protected LinearLayout createViewInstance(ThemedReactContext themedReactContext) {
        mThemedReactContext = themedReactContext;
        return new LinearLayout(themedReactContext);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        for (AdEvent.EventType event : AdEvent.EventType.values()) {
            builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
        }
        return builder.build();
    }

    @ReactProp(name = "appInfo")
    public void setAppInfo(LinearLayout layout, ReadableMap map) {
        parentView = layout;
        mEventEmitter = mThemedReactContext.getJSModule(RCTEventEmitter.class);
        // The map is dereferenced directly, so a null appInfo throws here before any ad is
        // requested.
        String posid = map.getString("codeId");
        SplashInteractionListener splashInteractionListener = new SplashInteractionListener() {
            @Override
            public void onAdDismissed() {
                // Dismissal only logs; no event reaches JS for it.
                Log.i(TAG, "onAdDismissed");
            }

            @Override
            public void onAdFailed(String s) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("msg", s);
                // The failure callback gives only a message, so the code field is the fixed value
                // 9999.
                writableMap.putInt("code", 9999);
                sendEvent(AdEvent.EventType.ON_ERROR, writableMap);
            }

            @Override
            public void onAdPresent() {
                Log.i(TAG, "onAdPresent");
                // Presenting the ad sends ON_LOADED then ON_AD_SHOW, in that order; onADLoaded
                // itself only logs.
                sendEvent(AdEvent.EventType.ON_LOADED, null);
                sendEvent(AdEvent.EventType.ON_AD_SHOW, null);
            }

            @Override
            public void onAdClick() {
                Log.i(TAG, "onAdClick");
                sendEvent(AdEvent.EventType.ON_AD_CLICKED, null);
            }

            @Override
            public void onADLoaded() {
                Log.i(TAG, "onADLoaded");
            }

            @Override
            public void onLpClosed() {
                Log.i(TAG, "lp页面关闭");
            }
        };
        // Height 640 and width 360 are passed to the SDK as the requested size, and each extra is
        // a string flag forwarded to it unchanged.
        RequestParameters requestParameters = new RequestParameters.Builder()
                .setHeight(640)
                .setWidth(360)
                .addExtra("fetchAd", "true")
                .addExtra("displayDownloadInfo", "true")
                .addExtra("use_dialog_frame", "false")
                .addExtra("display_region", "false")
                .addExtra("region_click", "false")
                .build();
        splashAd = new SplashAd(mThemedReactContext, posid, requestParameters, splashInteractionListener);
        // loadAndShow renders the splash directly into the React container passed as the prop's
        // target.
        splashAd.loadAndShow(layout);
    }

    private void sendEvent(AdEvent.EventType eventType, WritableMap writable) {
        try {
            // Any exception, including a null emitter or container, is caught and printed, so a
            // failed send silently drops the event.
            mEventEmitter.receiveEvent(parentView.getId(), eventType.toString(), writable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return NAME;
    }
}
