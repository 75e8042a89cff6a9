/*
 * Exposes a React Native native view named GDTSplash whose host is an empty LinearLayout. Setting
 * the appInfo prop replaces the host's content with a new GDTSplashView built from that map. Every
 * AdEvent.EventType is registered as a direct event under its own name, so JS listens by the same
 * strings the splash view emits.
 */
package com.talnedex.module.gdt.splash;

import android.widget.LinearLayout;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.talnedex.module.util.AdEvent;

import java.util.Map;

public class GDTSplashManager extends SimpleViewManager<LinearLayout> {
    private static final String NAME = "GDTSplash";
    private ThemedReactContext mThemedReactContext;

    @Override
    protected LinearLayout createViewInstance(ThemedReactContext reactContext) {
        // The context is kept so setAppInfo, which receives only the view, can build the splash
        // view; each new instance overwrites it.
        this.mThemedReactContext = reactContext;
        return new LinearLayout(reactContext);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();
        for (AdEvent.EventType event : AdEvent.EventType.values()) {
            builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
        }
        return builder.build();
    }

    @ReactProp(name = "appInfo")
    public void setAppInfo(LinearLayout view,ReadableMap appInfo) {
        // A fresh splash view, and so a fresh ad request, is made each time appInfo is set; the
        // old child is dropped first.
        GDTSplashView gdtSplashView = new GDTSplashView(this.mThemedReactContext,appInfo);
        view.removeAllViews();
        view.addView(gdtSplashView);
    }


    @Override
    public String getName() {
        return NAME;
    }
}
