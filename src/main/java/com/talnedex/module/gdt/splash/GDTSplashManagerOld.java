/*
 * Registers a React Native view named GDTSplash that, when its appInfo prop is set, fetches a
 * splash ad into a layout inflated at view creation and reports the ad SDK callbacks to JS as
 * direct events on the host LinearLayout. createViewInstance must run before setAppInfo, since it
 * sets the event emitter, the inflated layout, its skip view and ad container; these are manager
 * fields that each createViewInstance call overwrites. The listener built in setAppInfo closes
 * over the host view, so every event it sends carries that view's id.
 */
package com.talnedex.module.gdt.splash;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.talnedex.R;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Map;
import java.util.Random;

public class GDTSplashManagerOld extends SimpleViewManager<LinearLayout> {
    private TextView skipView;
    View convertView;
    FrameLayout splash_container;
    private static final String NAME = "GDTSplash";
    private static final String SKIP_TEXT = "点击跳过 %d";
    private ThemedReactContext mThemedReactContext;
    private RCTEventEmitter mEventEmitter;

    @Override
    protected LinearLayout createViewInstance(ThemedReactContext reactContext) {
        this.mThemedReactContext = reactContext;
        mEventEmitter = reactContext.getJSModule(RCTEventEmitter.class);

        // Inflated without a parent so setAppInfo can attach it to the host later; the skip view
        // and ad container are looked up from it once here.
        convertView = LayoutInflater.from(this.mThemedReactContext).inflate(R.layout.activity_splash, null,false);
        skipView = convertView.findViewById(R.id.skip_view);
        splash_container = convertView.findViewById(R.id.splash_container);

        // The returned host stays empty until setAppInfo adds convertView.
        return new LinearLayout(reactContext);
    }

    /**
     * Each constant's toString is the JS event name, registered below as both the map key and its
     * registrationName.
     */
    private enum GDTSplashEvents {
        EVENT_FAILT_TO_RECEIVED("onFailToReceived"),
        EVENT_RECEIVED("onReceived"),
        EVENT_ON_CLICK("onClicked"),
        EVENT_ON_TICK("onTick"),
        EVENT_ON_DISMISSED("onDismissed"),
        EVENT_ON_NEXT("onNext");

        private final String mName;
        GDTSplashEvents(String name) {
            mName = name;
        }
        @Override
        public String toString() {
            return mName;
        }
    }


    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();
        for (GDTSplashEvents event : GDTSplashEvents.values()) {
            builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
        }
        return builder.build();
    }

    @ReactProp(name = "appInfo")
    public void setAppInfo(LinearLayout view,ReadableMap appInfo) {
        SplashADListener adListener = new SplashADListener() {
            @Override
            public void onADDismissed() {
                // A dismissal also sends the next event, as a click does, so JS has one signal to
                // move on; the host is then emptied.
                mEventEmitter.receiveEvent(view.getId(), GDTSplashEvents.EVENT_ON_DISMISSED.toString(),null);
                mEventEmitter.receiveEvent(view.getId(), GDTSplashEvents.EVENT_ON_NEXT.toString(),null);
                Log.i("GDTsplash", "onADDismissed");
                if (view.getChildCount()>0){
                    view.removeAllViews();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                WritableMap errEvent = Arguments.createMap();
                // The SDK code and message are joined into one string, for example code 42 with
                // message X gives "errCode=42,errMsg=X".
                errEvent.putString("error", "errCode="+adError.getErrorCode()+",errMsg="+adError.getErrorMsg());
                mEventEmitter.receiveEvent(view.getId(), GDTSplashEvents.EVENT_FAILT_TO_RECEIVED.toString(),errEvent);
                Log.i("GDTsplash", "onNoAD");
            }

            @Override
            public void onADPresent() {
                mEventEmitter.receiveEvent(view.getId(), GDTSplashEvents.EVENT_RECEIVED.toString(),null);
                Log.i("GDTsplash", "onADPresent");
            }

            @Override
            public void onADClicked() {
                mEventEmitter.receiveEvent(view.getId(), GDTSplashEvents.EVENT_ON_CLICK.toString(),null);
                mEventEmitter.receiveEvent(view.getId(), GDTSplashEvents.EVENT_ON_NEXT.toString(),null);
                Log.i("GDTsplash", "onADClicked");
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                WritableMap tickEvent = Arguments.createMap();
                // Remaining milliseconds are rounded to whole seconds: 4600 ms gives 4.6, which
                // rounds to 5, and 4400 ms gives 4.
                tickEvent.putInt("time", Math.round(millisUntilFinished/1000.0F));
                mEventEmitter.receiveEvent(view.getId(), GDTSplashEvents.EVENT_ON_TICK.toString(),tickEvent);
                Log.i("GDTsplash", "onADTick");
            }

            @Override
            public void onADExposure() {
                Log.i("GDTsplash", "onADExposure");
                Random rand = new Random();
                // nextInt(100) returns 0 to 99, so the skip listener is attached only for 11 to
                // 99, 89 of the 100 values.
                int random = rand.nextInt(100);
                if (skipView != null && random>10){
                    skipView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            Log.i("GDTsplash", "onClick");
                            // A skip tap sends only the next event, not the dismissed event.
                            mEventEmitter.receiveEvent(view.getId(), GDTSplashEvents.EVENT_ON_NEXT.toString(),null);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                Log.i("GDTsplash", "onADLoaded");
            }
        };
        try {
            // The ad is fetched into splash_container, which lives inside convertView; convertView
            // is attached to the host right after, replacing any earlier content.
            SplashAD splashAD = new SplashAD(this.mThemedReactContext.getCurrentActivity(), appInfo.getString("placementId"), adListener, appInfo.getInt("timeout"));
            splashAD.fetchAndShowIn(splash_container);
            if (view.getChildCount()>0){
                view.removeAllViews();
            }
            view.addView(convertView);
            Log.i("GDTsplash", "view.addView(convertView)");

        } catch (Exception e) {
            Log.i("GDTsplash", "Exception");
            e.printStackTrace();
            WritableMap errEvent = Arguments.createMap();
            // Setup exceptions go out through the same failure event as SDK no-ad errors, with the
            // fixed code 999 in the error string.
            errEvent.putString("error", "errCode=999,errMsg="+e.getMessage());
            mEventEmitter.receiveEvent(view.getId(), GDTSplashEvents.EVENT_FAILT_TO_RECEIVED.toString(),errEvent);
        }
    }

    @Override
    public String getName() {
        return NAME;
    }
}
