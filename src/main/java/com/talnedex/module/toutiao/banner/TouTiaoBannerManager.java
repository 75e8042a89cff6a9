/*
 * Registers the React Native view "TouTiaoBannerAd", which is a plain LinearLayout container. Each
 * AdEvent type is exported as a direct event whose registration name is its own string. Each time
 * the appInfo prop is set, a new ToutiaoBannerView is built, which starts its own ad load, and it
 * replaces everything in the container.
 */
package com.talnedex.module.toutiao.banner;

import android.widget.LinearLayout;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.talnedex.module.util.AdEvent;

import java.util.Map;

public class TouTiaoBannerManager extends SimpleViewManager<LinearLayout> {
    private static final String NAME = "TouTiaoBannerAd";
    private ThemedReactContext mThemedReactContext;

    @Override
    protected LinearLayout createViewInstance(ThemedReactContext reactContext) {
        this.mThemedReactContext = reactContext;
        return new LinearLayout(this.mThemedReactContext);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();
        // Each event name maps to a registrationName of the same string, so JavaScript handlers
        // use the enum's toString value as the prop name.
        for (AdEvent.EventType eventType : AdEvent.EventType.values()) {
            builder.put(eventType.toString(), MapBuilder.of("registrationName", eventType.toString()));
        }
        return builder.build();
    }

    @ReactProp(name = "appInfo")
    public void setAppInfo(LinearLayout parentView, ReadableMap appInfo) {

        // The banner is built first and only then put into the container. If construction throws,
        // the exception is printed and the container keeps its old children.
        try {
            ToutiaoBannerView toutiaoBannerView = new ToutiaoBannerView(mThemedReactContext,this,appInfo);
            parentView.removeAllViews();
            parentView.addView(toutiaoBannerView);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return NAME;
    }


}
