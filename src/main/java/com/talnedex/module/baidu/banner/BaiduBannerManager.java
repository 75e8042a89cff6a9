/*
 * Exposes a LinearLayout to React Native under the name BaiduBannerManager. Each time its appInfo
 * prop is set, the container's children are replaced by a new BaiduBannerView built from that map.
 * It registers every AdEvent.EventType as a direct event whose registration name equals the type's
 * string, so JS can subscribe to what the banner view emits.
 */
package com.talnedex.module.baidu.banner;

import android.widget.LinearLayout;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.talnedex.module.util.AdEvent;

import java.util.Map;

public class BaiduBannerManager extends SimpleViewManager<LinearLayout> {
    private static final String NAME = "BaiduBannerManager";
    private ThemedReactContext mThemedReactContext;

    @Override
    protected LinearLayout createViewInstance(ThemedReactContext themedReactContext) {
        // Stored so setAppInfo can build the banner view; it holds the context from the most
        // recent createViewInstance call.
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
        BaiduBannerView bannerView = new BaiduBannerView(mThemedReactContext, this, map);
        // Clearing first keeps one banner per container; every prop change also starts a fresh ad
        // request in the new view.
        layout.removeAllViews();
        layout.addView(bannerView);
    }


    @Override
    public String getName() {
        return NAME;
    }
}
