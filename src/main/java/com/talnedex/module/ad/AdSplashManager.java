/*
 * Provides a LinearLayout view for splash ads. Setting adPosition shows the ad with that ID inside
 * the view through AdFactory. All AdEvent names are exported as direct events so JavaScript can
 * handle them on the view.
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
 * 开屏
 */
public class AdSplashManager extends SimpleViewManager<LinearLayout> {

    private String TAG= AdSplashManager.class.getSimpleName();


    /**
     * Each createViewInstance call overwrites this, so it always holds the context of the newest
     * view.
     */
    private ThemedReactContext themedReactContext;

    @Override
    protected LinearLayout createViewInstance(ThemedReactContext reactContext) {

        this.themedReactContext = reactContext;
        // The layout starts empty; the ad is added to it once the adPosition prop arrives.
        return new LinearLayout(themedReactContext);
    }

    @Override
    public String getName() {
        return "AdSplashManager";
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();
        for (AdEvent event : AdEvent.values()) {
            // Because registrationName matches the event name, JavaScript receives each event
            // through a prop of the same name.
            builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
        }
        return builder.build();
    }

    @ReactProp(name = "adPosition")
    public void adPosition(LinearLayout ldMain,String adId) {
        try {
            // A failure while showing is caught and logged, so it does not escape the prop setter.
            AdFactory.showAd(adId, themedReactContext, ldMain);
        } catch (Exception e) {
            Log.e(TAG,"setAdPosition::", e);
        }
    }
}
