/*
 * View manager for the JS component GDTCVerticalView. It loads one GDT unified native ad each time
 * the appInfo prop is set and renders it into the component's LinearLayout. setAppInfo reads
 * width, height and codeId and starts the request. The listener then inflates the layout, binds
 * the title, description, image and click area, and emits events directly through mEventEmitter
 * using the parent view's id. Every AdEvent type is exported as a direct event for JS.
 */
package com.talnedex.module.gdt.feed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import com.talnedex.module.util.AdEvent;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GDTVerticalImageManager extends SimpleViewManager<LinearLayout> {
    /**
     * Context and emitter of the most recently created view instance, shared by every setAppInfo
     * call and its callbacks.
     */
    private ThemedReactContext mThemedReactContext;
    private RCTEventEmitter mEventEmitter;
    private static final String NAME = "GDTCVerticalView";
    @Override
    protected LinearLayout createViewInstance(ThemedReactContext reactContext) {
        mThemedReactContext = reactContext;
        mEventEmitter = reactContext.getJSModule(RCTEventEmitter.class);
        return new LinearLayout(reactContext);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        for (AdEvent.EventType eventType : AdEvent.EventType.values()) {
            builder.put(eventType.toString(), MapBuilder.of("registrationName", eventType.toString()));
        }
        return builder.build();
    }

    @ReactProp(name = "appInfo")
    public void setAppInfo(LinearLayout parentView, ReadableMap appInfo) {
        // These keys are read without checks, so appInfo needs width, height and codeId; a missing
        // key makes the ReadableMap read throw.
        int adWidth =  appInfo.getInt("width");
        int adHeight = appInfo.getInt("height");
        String posid = appInfo.getString("codeId");

        // The listener captures parentView, posid and the size, so each callback addresses the
        // view whose prop started this load.
        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(mThemedReactContext.getCurrentActivity(), posid, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // Only the first ad is used; an empty list leaves the view unchanged and sends
                // nothing to JS.
                if (list.size() > 0) {
                    NativeUnifiedADData nativeUnifiedADData = list.get(0);
                    // A fresh layout is inflated for each loaded ad and attached to parentView
                    // only after binding finishes.
                    View convertView = LayoutInflater.from(mThemedReactContext).inflate(R.layout.dgt_ad_vertical_pic, parentView, false);
                    TextView mTitle = convertView.findViewById(R.id.tv_listitem_ad_title);
                    TextView mDescription = convertView.findViewById(R.id.tv_listitem_ad_desc);
                    ImageView mVerticalImage = convertView.findViewById(R.id.iv_listitem_image);
                    TextView mTextTips = convertView.findViewById(R.id.tv_listitem_ad_desc);

                    List<ImageView> imageViews = new ArrayList<>();
                    imageViews.add(mVerticalImage);
                    nativeUnifiedADData.bindImageViews(imageViews, 0);
                    mTitle.setText(nativeUnifiedADData.getTitle());
                    mDescription.setText(nativeUnifiedADData.getDesc());
                    List<View> clickableViews = new ArrayList<>();
                    LinearLayout  linearLayout = convertView.findViewById(R.id.linearlayout);
                    clickableViews.add(linearLayout);

                    NativeAdContainer container = convertView.findViewById(R.id.native_ad_container);
                    // The ad container gets exactly the width and height from appInfo; for
                    // example, 300 and 250 give a 300 by 250 container.
                    LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(adWidth, adHeight);
                    container.setLayoutParams(linearLayoutParams);

                    nativeUnifiedADData.bindAdToView(mThemedReactContext, container, null, clickableViews);
                    parentView.removeAllViews();
                    parentView.addView(convertView);
                    // EVENT_RECEIVED carries no payload and is sent once the layout is in place.
                    mEventEmitter.receiveEvent(parentView.getId(), AdEvent.EventType.EVENT_RECEIVED.toString(), null);

                    nativeUnifiedADData.setNativeAdEventListener(new NativeADEventListener() {
                        @Override
                        public void onADExposed() {

                        }

                        @Override
                        public void onADClicked() {
                            mEventEmitter.receiveEvent(parentView.getId(), AdEvent.EventType.EVENT_ON_CLICK.toString(), null);
                        }

                        // Post-load errors and load failures both go out as
                        // EVENT_FAILT_TO_RECEIVED with msg, code and the posid that failed, so JS
                        // can tell which placement errored.
                        @Override
                        public void onADError(AdError adError) {
                            WritableMap writableMap = Arguments.createMap();
                            writableMap.putString("msg", adError.getErrorMsg());
                            writableMap.putInt("code", adError.getErrorCode());
                            writableMap.putString("posid", posid);
                            mEventEmitter.receiveEvent(parentView.getId(), AdEvent.EventType.EVENT_FAILT_TO_RECEIVED.toString(), writableMap);
                        }

                        @Override
                        public void onADStatusChanged() {

                        }
                    });

                }

            }

            @Override
            public void onNoAD(AdError adError) {
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("msg", adError.getErrorMsg());
                writableMap.putInt("code", adError.getErrorCode());
                writableMap.putString("posid", posid);
                mEventEmitter.receiveEvent(parentView.getId(), AdEvent.EventType.EVENT_FAILT_TO_RECEIVED.toString(), writableMap);
            }
        });
        // Requests a single ad; one of the two listener methods answers asynchronously.
        nativeUnifiedAD.loadData(1);

    }
    @Override
    public String getName() {
        return NAME;
    }
}
