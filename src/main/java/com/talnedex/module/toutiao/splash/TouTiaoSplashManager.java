/*
 * Registers the React Native view "TouTiaoSplash" and acts as its own SplashAdListener. Setting
 * appInfo starts a splash ad load into the container passed in. The container, emitter and context
 * are held in fields of this single manager instance. Each setAppInfo call therefore overwrites
 * them, and every callback targets the container from the most recent call. createViewInstance
 * must run before setAppInfo, because it supplies the context and the emitter. A loaded splash
 * view is added to the container and kept sized by a per-frame layout loop, and its interaction
 * callbacks are forwarded as AdEvent events.
 */
package com.talnedex.module.toutiao.splash;

import android.util.Log;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.MainThread;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.talnedex.module.util.AdEvent;

import java.util.Map;

public class TouTiaoSplashManager extends SimpleViewManager<LinearLayout> implements TTAdNative.SplashAdListener{
    private static final String NAME="TouTiaoSplash";
    private ThemedReactContext mThemedReactContext;
    private LinearLayout parentView;
    private RCTEventEmitter mEventEmitter;
    private TTAdManager ttAdManager;
    LinearLayout.LayoutParams layoutParams;

    @Override
    protected LinearLayout createViewInstance(ThemedReactContext reactContext) {
        this.mThemedReactContext = reactContext;
        // The emitter is cached when the view is created. sendEvent and every SDK callback depend
        // on it.
        mEventEmitter = this.mThemedReactContext.getJSModule(RCTEventEmitter.class);
        return new LinearLayout(this.mThemedReactContext);
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        MapBuilder.Builder builder = MapBuilder.builder();
        for (AdEvent.EventType eventType : AdEvent.EventType.values()) {
            builder.put(eventType.toString(), MapBuilder.of("registrationName", eventType.toString()));
        }
        return builder.build();
    }

    @ReactProp(name = "appInfo")
    public void setAppInfo(LinearLayout parentView,ReadableMap appInfo) {
        Log.i("TouTiaoSplashManager","setAppInfo" );
        try {
            // The container is stored first so that an exception on the following lines can still
            // send its error event to a valid target.
            this.parentView = parentView;

            String codeId = appInfo.getString("codeId");

            int width = appInfo.getInt("width");

            int height = appInfo.getInt("height");

            layoutParams = new LinearLayout.LayoutParams(width,height);
            //获得TTAdManager实例
            ttAdManager = TTAdSdk.getAdManager();

            //创建广告请求参数AdSlot
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(codeId) //广告位id
                    .setImageAcceptedSize(width,height)
                    .build();
            //创建TTAdNative对象并加载开屏广告
            ttAdManager.createAdNative(mThemedReactContext).loadSplashAd(adSlot, this);

        } catch (Throwable e) {
            Log.i("TouTiaoSplashManager","setAppInfo2" );
            e.printStackTrace();
            // Any failure while reading appInfo or starting the load is reported as ON_ERROR with
            // code -1 and the exception text.
            onError(-1, String.valueOf(e));
        }
    }

    @Override
    @MainThread
    public void onError(int i, String s) {
        Log.i("TouTiaoSplashManager","onError" );
        WritableMap event = Arguments.createMap();
        event.putString("msg", s);
        event.putInt("code", i);
        sendEvent(AdEvent.EventType.ON_ERROR, event);
    }

    @MainThread
    @Override
    public void onTimeout() {
        Log.i("TouTiaoSplashManager","onTimeout" );
        // On timeout the container is emptied and ON_ERROR is sent with code 0.
        parentView.removeAllViews();
        WritableMap event = Arguments.createMap();
        event.putString("msg", "SplashAD timeout");
        event.putInt("code", 0);
        sendEvent(AdEvent.EventType.ON_ERROR, event);
    }

    @Override
    @MainThread
    public void onSplashAdLoad(TTSplashAd ttSplashAd) {
        Log.i("TouTiaoSplashManager","onSplashAdLoad" );
        // ON_LOADED is sent before the view is attached. JavaScript therefore sees it even if
        // attaching fails, because that failure is only logged below.
        sendEvent(AdEvent.EventType.ON_LOADED, null);
        try {
            // When there is no splash view, nothing is added, but the interaction listener below
            // is still set.
            if (ttSplashAd.getSplashView() != null) {
                ttSplashAd.getSplashView().destroyDrawingCache();
                parentView.removeAllViews();
                //把SplashView 添加到ViewGroup中
                View view = ttSplashAd.getSplashView();
                parentView.addView(view);
                // The container's measured size is applied to the new child on every frame,
                // because nothing else here measures the natively added view.
                setupLayoutHack(parentView);
            }
        } catch (Exception e) {
            Log.i("TouTiaoSplashManager","onSplashAdLoad2" );
        }

        //设置广告互动监听回调
        ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                sendEvent(AdEvent.EventType.ON_AD_CLICKED, null);
            }

            @Override
            public void onAdShow(View view, int type) {
                sendEvent(AdEvent.EventType.ON_AD_SHOW, null);
            }

            @Override
            public void onAdSkip() {
                sendEvent(AdEvent.EventType.ON_AD_SKIP, null);
            }

            @Override
            public void onAdTimeOver() {
                // Only time-over clears the container here. A skip only sends ON_AD_SKIP.
                sendEvent(AdEvent.EventType.ON_AD_TIME_OVER, null);
                parentView.removeAllViews();
            }
        });
    }

    private static void setupLayoutHack(final ViewGroup mView) {
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                manuallyLayoutChildren(mView);
                // Global layout listeners are notified as if a layout pass had just happened.
                mView.getViewTreeObserver().dispatchOnGlobalLayout();
                // Runs on every frame while the view is attached.
                if (mView.isAttachedToWindow()) {
                    Choreographer.getInstance().postFrameCallback(this);
                }
            }
        });
    }

    /**
     * Every child gets the container's exact measured size and is placed at (0,0). For example, a
     * 1080×1920 container makes each child 1080×1920, and the children overlap.
     */
    private static void manuallyLayoutChildren(ViewGroup view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            child.measure(
                    View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    /**
     * The event goes to the React tag of the most recently set container. A null container or
     * emitter throws inside the try, so the event is printed and dropped.
     */
    private void sendEvent(final AdEvent.EventType eventType, WritableMap event) {
        try {
            mEventEmitter.receiveEvent(parentView.getId(), eventType.toString(), event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return NAME;
    }

}
