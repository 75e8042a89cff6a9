/*
 * Exposes a LinearLayout to React Native as a feed ad view. Setting the adPosition prop passes the
 * ad ID and the view to AdFactory.showAd, which either shows the ad or sends an error event. Every
 * AdEvent name is exported so JavaScript can listen for these events on the view.
 */
package com.talnedex.module.ad;

import android.util.Log;
import android.widget.LinearLayout;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.talnedex.module.ad.common.AdEvent;

import java.util.Map;

/**
 * 信息流广告
 */
public class AdFeedManager extends SimpleViewManager<LinearLayout> {

    private String TAG= AdFeedManager.class.getSimpleName();

    /**
     * Overwritten by each createViewInstance call, so prop setters use the context of the most
     * recently created view.
     */
    private ThemedReactContext themedReactContext;

    @Override
    protected LinearLayout createViewInstance(ThemedReactContext reactContext) {

        this.themedReactContext = reactContext;
        Log.i(TAG, "createViewInstance");
        return new LinearLayout(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript looks up this view component by this name.
        return "AdFeedManager";
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();
        for (AdEvent event : AdEvent.values()) {
            // Each event's toString value serves as both the native event name and the JavaScript
            // prop that receives it.
            builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
        }
        return builder.build();
    }

    @ReactProp(name = "adPosition")
    public void setAdPosition(LinearLayout ldMain, String adId) {
        // Exceptions while showing the ad are only logged, so nothing reaches JavaScript from this
        // setter.
        try {
            AdFactory.showAd(adId, themedReactContext, ldMain);
        } catch (Exception e) {
            Log.e(TAG,"setAdPosition::", e);
        }
    }
}
