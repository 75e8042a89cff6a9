/*
 * Hosts one express template ad inside a React Native view and reports its outcome to JavaScript.
 * The constructor reads codeId, width and height from appInfo, and initView requests a single ad.
 * Once loaded, the ad gets an interaction listener and is rendered; a successful render makes the
 * ad's view the only child and emits ON_LOADED, while load or render failures emit ON_ERROR with
 * msg and code. Every event goes through sendEvent, addressed to the parent view's id. The
 * requestLayout override and mLayoutRunnable re-measure and re-lay out natively added children at
 * the fixed ad size, and detaching from the window destroys the kept ad.
 */
package com.talnedex.module.toutiao.template;

import android.content.Context;
import android.util.Log;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.talnedex.Utils;
import com.talnedex.module.util.AdEvent;

import java.util.List;

public class ToutiaoTemplateViewCopy extends LinearLayout implements TTAdNative.NativeExpressAdListener{
    /**
     * Set only in initView, so it stays null when appInfo lacks a key; sendEvent then fails inside
     * its try and the event is dropped.
     */
    private RCTEventEmitter mEventEmitter;
    private ReadableMap appInfo;
    private ThemedReactContext themedReactContext;
    final EventDispatcher eventDispatcher;
    /**
     * Ad size in dp read from appInfo, used both for the ad request and for the forced size in
     * mLayoutRunnable.
     */
    private int adWidth;
    private int adHeight;
    private String codeId;
    /**
     * Null until the anonymous load listener receives a non-empty ad list, which is also the case
     * after a load error.
     */
    private TTNativeExpressAd expressAd;

    /**
     * The ad is requested only when appInfo has codeId, width and height. Without all three, nothing
     * loads and no event is ever sent.
     */
    public ToutiaoTemplateViewCopy(ThemedReactContext context,TouTiaoTemplateManager manager, ReadableMap appInfo ) {
        super(context);
        // Requires UIManagerModule to be registered in this React context.
        eventDispatcher = context.getNativeModule(UIManagerModule.class).getEventDispatcher();
        themedReactContext = context;
        this.appInfo = appInfo;

        if (appInfo.hasKey("codeId") &&  appInfo.hasKey("width") &&  appInfo.hasKey("height")) {
            initView(context);
        }
    }
    private void initView(Context context) {
        mEventEmitter = themedReactContext.getJSModule(RCTEventEmitter.class);
        // initView is only called from the constructor after the same three keys were found, so
        // this branch always runs there.
        if (appInfo.hasKey("codeId") &&  appInfo.hasKey("width") &&  appInfo.hasKey("height")) {
            this.codeId = appInfo.getString("codeId");
            this.adWidth = appInfo.getInt("width");
            this.adHeight = appInfo.getInt("height");

        }
        //step1:创建TTAdNative对象
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(themedReactContext);
        // One ad is requested, so the load callback below takes only the first list element.
        AdSlot adSlot = new AdSlot.Builder()
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(this.adWidth,this.adHeight)//期望模板广告view的size,单位dp
                .setCodeId(this.codeId)//广告位id
                .setAdCount(1) //请求广告数量为1条
                .build();
        //step2:请求广告，调用feed广告异步请求接口，加载到广告后，拿到广告素材自定义渲染
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // Results of this request arrive at this anonymous listener, not at the class's own
            // onError and onNativeExpressAdLoad.
            @Override
            public void onError(int code, String message) {
                // Clearing the children drops any ad view shown earlier, so a failed load leaves
                // the view empty.
                removeAllViews();
                WritableMap event = Arguments.createMap();
                event.putString("msg", message);
                event.putInt("code", code);
                sendEvent(AdEvent.EventType.ON_ERROR, event);
            }
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is reported as ON_ERROR with code 9999, but unlike onError
                // the current children are kept.
                if (ads == null || ads.size() == 0) {
                    WritableMap event = Arguments.createMap();
                    event.putString("msg", "返回广告为空，广告异常");
                    event.putInt("code", 9999);
                    sendEvent(AdEvent.EventType.ON_ERROR, event);
                    return;
                }
                //渲染自定义模板渲染方式
                TTNativeExpressAd ad = ads.get(0);
                // Kept so that it is destroyed with this view.
                expressAd = ad;
                // The listener is bound before render() because render reports success or failure
                // only through that listener.
                bindAdListener(ad);
                ad.render();
                Log.e("ExpressView", " render END：");

            }
        });
    }

    /**
     * Unlike bindBannerListener, clicks and impressions send no event here; only render results
     * reach JavaScript.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {
            }
            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                WritableMap event = Arguments.createMap();
                event.putString("msg", msg);
                event.putInt("code", code);
                sendEvent(AdEvent.EventType.ON_ERROR, event);
            }

            // The specs are built from this view's measured size before the child swap, so the new
            // ad view is sized to the space already laid out, not to the width and height passed
            // to the callback.
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // 返回view的宽高 单位 dp
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredWidth(), View.MeasureSpec.EXACTLY);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(getMeasuredHeight(), View.MeasureSpec.EXACTLY);
                removeAllViews();
                // addView calls this class's requestLayout override, which also queues
                // mLayoutRunnable for a later pass at adWidth x adHeight.
                addView(view);

                // Measuring and laying out right away gives the new child a real size now instead
                // of waiting for a later layout pass.
                measure(widthMeasureSpec, heightMeasureSpec);
                layout(getLeft(), getTop(), getLeft() + getMeasuredWidth(), getTop() + getMeasuredHeight());

                // ON_LOADED carries no payload and is sent only after the ad view is in place.
                sendEvent(AdEvent.EventType.ON_LOADED, null);
            }
        });
    }
    @Override
    protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
        super.onMeasure(wMeasureSpec, hMeasureSpec);
        // Whatever the spec mode, the measured size is the spec's size: an AT_MOST spec of 1080 px
        // gives a width of 1080, not the children's wrapped width.
        setMeasuredDimension(MeasureSpec.getSize(wMeasureSpec), MeasureSpec.getSize(hMeasureSpec));
        Log.i("parentView::2", adWidth + "AA" + adHeight + "-------" + wMeasureSpec + "BB" + hMeasureSpec);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Each call posts mLayoutRunnable to this view's queue, so the forced measure and layout
        // run after the current pass; several calls in one frame post it several times.
        post(mLayoutRunnable);
    }

    /**
     * Forces the size to exactly adWidth x adHeight dp and keeps the view at its current position.
     */
    private final Runnable mLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            measure(MeasureSpec.makeMeasureSpec(Utils.dpToPx(themedReactContext, adWidth), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Utils.dpToPx(themedReactContext, adHeight), MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Null when no ad list reached the anonymous listener, such as after a load error.
        if (expressAd != null) {
            expressAd.destroy();
        }
    }

    private static void setupLayoutHack(final ViewGroup view) {
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                manuallyLayoutChildren(view);
                view.getViewTreeObserver().dispatchOnGlobalLayout();
                Choreographer.getInstance().postFrameCallback(this);
            }
        });
    }

    private static void manuallyLayoutChildren(ViewGroup view) {

        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            child.measure(
                    View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    private void sendEvent(AdEvent.EventType eventType,WritableMap event) {
        try {
            // Events go to the parent's id rather than this view's id, so the JavaScript listener
            // sits on the React-managed parent; with no parent, getId throws on null, the catch
            // prints it and the event is lost.
            ViewGroup parentView = (ViewGroup)this.getParent();
            mEventEmitter.receiveEvent(parentView.getId(), eventType.toString(), event);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onError(int i, String s) {
        // Same reporting as the anonymous listener's onError: the children are cleared and
        // ON_ERROR carries the SDK's msg and code.
        removeAllViews();
        WritableMap event = Arguments.createMap();
        event.putString("msg", s);
        event.putInt("code", i);
        sendEvent(AdEvent.EventType.ON_ERROR, event);
    }
    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // Here a null or empty list clears the children and reports code 999, where the anonymous
        // path reports 9999 and keeps them.
        if (ads == null || ads.size() == 0) {
            removeAllViews();
            WritableMap event = Arguments.createMap();
            event.putString("msg", "广告列表为null或者长度为0");
            event.putInt("code", 999);
            sendEvent(AdEvent.EventType.ON_ERROR, event);
            return;
        }
        TTNativeExpressAd mTTAd = ads.get(0);
        // This view itself is passed as the container that receives the rendered ad.
        bindBannerListener(mTTAd, this);
        mTTAd.render();
    }
    /**
     * Unlike bindAdListener, clicks are forwarded as ON_AD_CLICKED, and a successful render only
     * swaps the child; sizing is left to the requestLayout override that addView triggers.
     */
    private void bindBannerListener(TTNativeExpressAd ad, LinearLayout parentView) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                sendEvent(AdEvent.EventType.ON_AD_CLICKED, null);

            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                WritableMap event = Arguments.createMap();
                event.putString("msg", msg);
                event.putInt("code", code);
                sendEvent(AdEvent.EventType.ON_ERROR, event);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                parentView.removeAllViews();
                parentView.addView(view);
                sendEvent(AdEvent.EventType.ON_LOADED,null);
            }
        });
    }
}
