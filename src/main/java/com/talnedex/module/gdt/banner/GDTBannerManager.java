/*
 * View manager for the JS component GDTBanner. It creates an empty LinearLayout for each instance,
 * and whenever the appInfo prop is set it builds a GDTBannerView from that map and makes it the
 * layout's only child. Every AdEvent type is exported as a direct event, so the banner view's
 * events reach matching JS props.
 */
package com.talnedex.module.gdt.banner;

import android.widget.LinearLayout;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.talnedex.module.util.AdEvent;

import java.util.Map;

public class GDTBannerManager extends SimpleViewManager<LinearLayout> {
    private static final String NAME = "GDTBanner";
    /**
     * Holds the context of the most recently created view instance; setAppInfo passes it to each
     * new banner view.
     */
    private ThemedReactContext mThemedReactContext;
    private RCTEventEmitter mEventEmitter;

    @Override
    protected LinearLayout createViewInstance(ThemedReactContext reactContext) {
        mThemedReactContext = reactContext;
        mEventEmitter = reactContext.getJSModule(RCTEventEmitter.class);
        return new LinearLayout(reactContext);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
      MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
      // Each event name is registered with itself as the registrationName, so a JS prop with the
      // same name receives it.
      for (AdEvent.EventType eventType : AdEvent.EventType.values()) {
          builder.put(eventType.toString(), MapBuilder.of("registrationName", eventType.toString()));
      }
        return builder.build();
    }

    @ReactProp(name = "appInfo")
    public void setAppInfo(LinearLayout parentView, ReadableMap appInfo) {
        // Every prop update builds a new banner, which loads its own ad, and removeAllViews drops
        // the previous one.
        GDTBannerView gdtBannerView = new GDTBannerView(mThemedReactContext, this, appInfo);
        parentView.removeAllViews();
        parentView.addView(gdtBannerView);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
