/*
 * Registers the bubble-style ad as a React Native view named GDTBubbleView. Each instance is a
 * bare LinearLayout host. Whenever JS sets the appInfo prop, a new GDTBubbleView is built and
 * becomes the host's only child. All AdEvent.EventType values are exported as direct events so the
 * child's events, emitted on the host's id, reach JS.
 */
package com.talnedex.module.gdt.nativead;

import android.widget.LinearLayout;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.talnedex.module.util.AdEvent;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.HashMap;
import java.util.Map;

public class GDTBubbleManager extends SimpleViewManager<LinearLayout> {
    private static final String NAME = "GDTBubbleView";

    public static Map<String, NativeUnifiedADData> NATIVE_EXPRESS_AD_VIEWS = new HashMap<>();
    /**
     * Replaced on every createViewInstance call; setAppInfo builds children with the context of
     * the most recently created host.
     */
    private ThemedReactContext mThemedReactContext;

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected LinearLayout createViewInstance(ThemedReactContext themedReactContext) {
        this.mThemedReactContext = themedReactContext;
        return new LinearLayout(themedReactContext);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        for (AdEvent.EventType event : AdEvent.EventType.values()) {
            // The JS handler name equals the event name, e.g. a constant whose toString is X maps
            // to {registrationName: X}.
            builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
        }
        return builder.build();
    }

    @ReactProp(name = "appInfo")
    public void setAppInfo(LinearLayout linearLayout, ReadableMap appInfo) {
        // Each appInfo update constructs a new ad view and starts a new ad request. Any Throwable
        // is printed and the host keeps its old child, since the old child is removed only after
        // construction succeeds.
        try {
            GDTBubbleView imageView = new GDTBubbleView(mThemedReactContext, appInfo);
            linearLayout.removeAllViews();
            linearLayout.addView(imageView);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
