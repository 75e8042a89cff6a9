/*
 * Exposes a React Native component named "BaiduBubbleView" whose host is an empty LinearLayout.
 * Setting the appInfo prop builds a new BaiduBubbleView, which requests an ad, and puts it in the
 * layout as the only child. Every AdEvent.EventType is exported as a direct event, so JavaScript
 * can subscribe to the events that BaiduBubbleView sends. The context from the latest
 * createViewInstance call is kept in a field, so setAppInfo depends on createViewInstance having
 * run first.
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

public class BaiduBubbleManager extends SimpleViewManager<LinearLayout> {
    private static final String NAME = "BaiduBubbleView";
    private ThemedReactContext mThemedReactContext;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected LinearLayout createViewInstance(ThemedReactContext themedReactContext) {
        // One field per manager, so it holds the context of the most recently created view, not of
        // the view being configured.
        mThemedReactContext = themedReactContext;
        return new LinearLayout(themedReactContext);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants () {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        for (AdEvent.EventType name : AdEvent.EventType.values()) {
            // The toString() value is used as both the event key and its registrationName,
            // matching the string that BaiduBubbleView.sendEvent emits.
            builder.put(name.toString(), MapBuilder.of("registrationName", name.toString()));
        }
        return builder.build();
    }

    @ReactProp(name = "appInfo")
    public void setAppInfo(LinearLayout linearLayout, ReadableMap appInfo) {
        try {
            BaiduBubbleView bubbleView = new BaiduBubbleView(mThemedReactContext, appInfo);
            // The child is cleared only after construction succeeds, so a new appInfo replaces the
            // previous ad view instead of stacking on it.
            linearLayout.removeAllViews();
            linearLayout.addView(bubbleView);
        } catch (Throwable error) {
            // If construction throws, the error is only printed and the layout keeps its old
            // child.
            error.printStackTrace();
        }
    }
}
