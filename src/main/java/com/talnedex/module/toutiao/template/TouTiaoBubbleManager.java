/*
 * Exposes a native view called TouTiaoBubble to React Native, with a plain LinearLayout as its
 * root. Each appInfo prop update builds a new ToutiaoBubbleView from the prop map and swaps it in
 * as the root's only child. That child loads the ad and sends its events against the root's id.
 * The events registered here cover every AdEvent.EventType value, so those events reach JS
 * handlers of the same names.
 */
package com.talnedex.module.toutiao.template;

import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.talnedex.module.util.AdEvent;

import java.util.Map;

public class TouTiaoBubbleManager extends SimpleViewManager<LinearLayout> {
    private static final String NAME = "TouTiaoBubble";

    /** 上下文对象 **/
    private ThemedReactContext mThemedReactContext;
    /** 头条 Ad Manager **/
    private static TTAdManager ttAdManager;
    private RCTEventEmitter mEventEmitter;

    @Override
    protected LinearLayout createViewInstance(ThemedReactContext reactContext) {
        // Stored so that later setAppInfo calls can build child views with it; the static SDK
        // manager is fetched once and then shared by every instance.
        mThemedReactContext = reactContext;
        mEventEmitter = reactContext.getJSModule(RCTEventEmitter.class);
        if (ttAdManager == null) {
            ttAdManager = TTAdSdk.getAdManager();
        }
        return new LinearLayout(mThemedReactContext);
    }

    /**
     * 注册暴露事件
     */
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        for (AdEvent.EventType type : AdEvent.EventType.values()) {
            // The registration name equals the event name, so a JS prop named after the enum's
            // toString receives that event.
            builder.put(type.toString(), MapBuilder.of("registrationName", type.toString()));
        }
        return builder.build();
    }

    @ReactProp(name = "appInfo")
    public void setAppInfo(LinearLayout view, ReadableMap appInfo) {
        // Any failure while building the child view is printed and swallowed, so a bad prop update
        // cannot break the bridge.
        try {
            ToutiaoBubbleView bubbleView = new ToutiaoBubbleView(mThemedReactContext,this,appInfo,view);
            // Clearing first keeps exactly one bubble per root, even when appInfo changes several
            // times.
            view.removeAllViews();
            view.addView(bubbleView);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return NAME;
    }
}
