/*
 * Exposes a React Native component named "BaiduNativeView" backed by a plain LinearLayout. Each
 * appInfo prop value produces a new BaiduNativeView that replaces the layout's child. All
 * AdEvent.EventType values are exported as direct events under their toString() names. The
 * ThemedReactContext saved by the latest createViewInstance is reused in setAppInfo, so that
 * setter relies on a view having been created first.
 */
package com.talnedex.module.baidu;

import android.widget.LinearLayout;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.talnedex.module.util.AdEvent;

import java.util.Map;

public class BaiduNativeManager extends SimpleViewManager<LinearLayout> {
    private static final String NAME = "BaiduNativeView";
    private ThemedReactContext mThemedReactContext;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected LinearLayout createViewInstance(ThemedReactContext themedReactContext) {
        // This field is shared by every view this manager creates and is overwritten on each
        // creation.
        mThemedReactContext = themedReactContext;
        return new LinearLayout(themedReactContext);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        for (AdEvent.EventType name : AdEvent.EventType.values()) {
            // Each event name doubles as its registrationName, the same string BaiduNativeView
            // passes to receiveEvent.
            builder.put(name.toString(), MapBuilder.of("registrationName", name.toString()));
        }
        return builder.build();
    }

    @ReactProp(name = "appInfo")
    public void setAppInfo(LinearLayout linearLayout, ReadableMap appInfo) {
        try {
            BaiduNativeView nativeView = new BaiduNativeView(mThemedReactContext, appInfo);
            // Runs only after the new view is built, so a failure leaves the previous child in
            // place.
            linearLayout.removeAllViews();
            linearLayout.addView(nativeView);
        } catch (Throwable error) {
            // Any Throwable, including errors from reading appInfo, is printed and swallowed, so
            // the prop update fails silently.
            error.printStackTrace();
        }
    }
}
