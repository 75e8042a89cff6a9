/*
 * Loads one feed ad through TTAdSdk when it is constructed with a complete appInfo. It renders the
 * ad and then builds a native banner from the ad's title, description, first image and logo inside
 * this LinearLayout. Results reach JavaScript as AdEvent events sent by sendEvent. sendEvent
 * addresses them to the parent container's React tag, so an event raised before this view has a
 * parent is dropped. The class also acts as the express-ad listener: a delivered express ad is
 * rendered, and its view replaces this view's children. requestLayout posts a runnable that
 * measures this view at the configured width and height whenever a layout is requested, for
 * example after children are added.
 */
package com.talnedex.module.toutiao.banner;

import android.util.Log;
import android.view.Choreographer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.talnedex.R;
import com.talnedex.module.toutiao.TToast;
import com.talnedex.module.util.AdEvent;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoBannerView extends LinearLayout implements TTAdNative.NativeExpressAdListener {

    final EventDispatcher eventDispatcher;
    private ThemedReactContext themedReactContext;
    private RCTEventEmitter mEventEmitter;
    private ReadableMap appInfo;
    /**
     * These values are used directly as pixel sizes in MeasureSpec. They stay 0 until initView
     * reads them, so a layout pass before that measures the view at 0×0.
     */
    private int adWidth ;
    private int adHeight ;
    private TTAdManager ttAdManager;
    /**
     * This forces an exact measure at adWidth×adHeight and then lays the view out again within its
     * current bounds.
     */
    private final Runnable mLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i("parentView::1",adWidth+"AA"+adHeight);
            measure(
                    MeasureSpec.makeMeasureSpec(adWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(adHeight, MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };

    public ToutiaoBannerView(ThemedReactContext context, TouTiaoBannerManager viewManager, ReadableMap appInfo) {
        super(context);
        this.eventDispatcher =
                context.getNativeModule(UIManagerModule.class).getEventDispatcher();
        this.themedReactContext = context;
        this.appInfo = appInfo;
        // If any of the three keys is missing, a toast is shown and no load starts. No event is
        // sent, and mEventEmitter stays null, so any later sendEvent call fails inside its own
        // catch.
        if (!appInfo.hasKey("codeId") || !appInfo.hasKey("width") || !appInfo.hasKey("height")) {
            TToast.show(this.themedReactContext, "ToutiaoBannerView 缺少参数");
        } else {
            initView();
        }

    }

    /**
     * 初始化View
     */
    private void initView() {
        // The emitter must be in place before the load begins, because the load callbacks send
        // events through it.
        mEventEmitter = themedReactContext.getJSModule(RCTEventEmitter.class);
        // The slot asks for a single ad with a fixed accepted width of 600 and the configured
        // height. For example, width 375 and height 100 request 600×100, while the view itself is
        // later measured at 375×100.
        String codeId = appInfo.getString("codeId");
        adWidth = appInfo.getInt("width");
        adHeight = appInfo.getInt("height");
        //获得TTAdManager实例
        ttAdManager = TTAdSdk.getAdManager();

        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setImageAcceptedSize(600, adHeight)
                .setExpressViewAcceptedSize(600, adHeight)
                .supportRenderControl()
                .build();
        //创建TTAdNative对象并加载信息流广告
        ttAdManager.createAdNative(getContext()).loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // Any banner shown earlier is cleared, so a failed load leaves the view empty
                // rather than showing an old ad.
                removeAllViews();
                WritableMap event = Arguments.createMap();
                event.putString("msg", message);
                event.putInt("code", code);
                sendEvent(AdEvent.EventType.ON_ERROR, event);
                Log.i("ToutiaoBannerView", "onError" + message + "AA" + code);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                Log.i("ToutiaoBannerView", "onFeedAdLoad1");
                // Only the first ad is used, matching setAdCount(1). No list, an empty one or a null
                // first entry is reported as ON_ERROR.
                if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                    Log.i("ToutiaoBannerView", "onFeedAdLoad2");
                    // This goes through the onError just above, so an empty result reaches
                    // JavaScript as ON_ERROR with code -1 and the message "ads is empty".
                    onError(-1, "ads is empty");
                    return;
                }
                TTFeedAd ttFeedAd = ads.get(0);
                // The native layout is built only after express rendering reports success. The
                // rendered view passed to onRenderSuccess is not used.
                ttFeedAd.setExpressRenderListener(new TTNativeAd.ExpressRenderListener() {
                    @Override
                    public void onRenderSuccess(View view, float v, float v1, boolean b) {
                        Log.i("ToutiaoBannerView", "onFeedAdLoad3");
                        setAdData(ttFeedAd);
                    }
                });
                // Starting the render is what leads to onRenderSuccess and then to setAdData.
                ttFeedAd.render();

            }
        });
    }

    /**
     * Builds the native banner layout from the ad's data and registers it with the SDK for click
     * and impression tracking. Only then does it swap the layout in as this view's only child.
     */
    private void setAdData(TTFeedAd ttFeedAd) {
        Log.i("ToutiaoBannerView", "onFeedAdLoad4");
        // Inflating with attachToRoot false gives the layout this view's params without adding it
        // yet. It is added only at the end, after the old children are removed.
        View mView = LayoutInflater.from(themedReactContext).inflate(R.layout.toutiao_banner, this, false);
        TextView adTitle = mView.findViewById(R.id.tv_listitem_ad_title);
        adTitle.setText(ttFeedAd.getTitle());
        TextView adDesc = mView.findViewById(R.id.tv_listitem_ad_desc);
        adDesc.setText(ttFeedAd.getDescription());
        ImageView ivDislike = mView.findViewById(R.id.img_native_dislike);

        // 可点击的视图区域
        List<View> clickViews = new ArrayList<View>();
        // Only the first image is used, and only when it is non-null and valid. Otherwise the
        // image view stays empty and is not listed as clickable.
        if (ttFeedAd.getImageList() != null && !ttFeedAd.getImageList().isEmpty()) {
            TTImage image = ttFeedAd.getImageList().get(0);
            if (image != null && image.isValid()) {
                ImageView adImage = mView.findViewById(R.id.iv_listitem_image);
                clickViews.add(adImage);
                Glide.with(this).load(image.getImageUrl()).into(adImage);
            }
        }

        //创意区域的视图
        List<View> creativeViews = new ArrayList<View>();
        // The whole inflated layout is passed as the creative area.
        creativeViews.add(mView);

        ArrayList<View> mClickViews = new ArrayList<>();

        ImageView imgLogo = mView.findViewById(R.id.icon_image);
        imgLogo.setImageBitmap(ttFeedAd.getAdLogo());
        Log.i("ToutiaoBannerView", "onFeedAdLoad5");
        // The SDK attaches click handling to the listed views and uses ivDislike as the dislike
        // control.
        ttFeedAd.registerViewForInteraction((ViewGroup) mView, clickViews, creativeViews, mClickViews, ivDislike, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                // Ordinary clicks and creative clicks both raise ON_AD_CLICKED, so JavaScript
                // cannot tell them apart.
                if (ad != null) {
                    sendEvent(AdEvent.EventType.ON_AD_CLICKED, null);
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (ad != null) {
                    sendEvent(AdEvent.EventType.ON_AD_CLICKED, null);
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
                // ON_LOADED is sent when the SDK reports an impression, not when the layout is
                // built.
                if (ad != null) {
                    Log.i("ToutiaoBannerView", "onFeedAdLoad6");
                    sendEvent(AdEvent.EventType.ON_LOADED, null);

                }
            }
        });

        removeAllViews();
        addView(mView);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        Log.i("parentView::2",adWidth+"AA"+adHeight+"-------"+widthMeasureSpec+"BB"+heightMeasureSpec);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Posting the runnable defers the forced measure and layout until after the current call
        // returns.
        post(mLayoutRunnable);
    }

    /**
     * The callback posts itself again from doFrame, so once this starts it runs on every frame.
     */
    private static void setupLayoutHack(final ViewGroup mView) {
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                manuallyLayoutChildren(mView);
                mView.getViewTreeObserver().dispatchOnGlobalLayout();
                Choreographer.getInstance().postFrameCallback(this);
            }
        });
    }

    /**
     * Each child is measured exactly at the parent's measured size and placed at the top-left
     * corner. For example, a 375×100 parent makes every child 375×100 at (0,0), one on top of
     * another.
     */
    private static void manuallyLayoutChildren(ViewGroup view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            child.measure(
                    MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), MeasureSpec.EXACTLY));
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    /**
     * Events target the parent's id, which is the React tag of the container created by
     * TouTiaoBannerManager. A missing parent or a null emitter throws inside the try, so the event
     * is printed and dropped.
     */
    private void sendEvent(AdEvent.EventType eventType, WritableMap event) {
        try {
            ViewGroup view = (ViewGroup) this.getParent();
            mEventEmitter.receiveEvent(view.getId(), eventType.toString(), event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is the express-ad load failure path. It clears the view and forwards the SDK's code and
     * message as ON_ERROR.
     */
    @Override
    public void onError(int code, String message) {
        removeAllViews();
        WritableMap event = Arguments.createMap();
        event.putString("msg", message);
        event.putInt("code", code);
        sendEvent(AdEvent.EventType.ON_ERROR, event);
        Log.i("removeAllViews:::", message + "AA" + code);
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        // A null or empty list is reported with the fixed code 999.
        if (ads == null || ads.size() == 0) {
            removeAllViews();
            WritableMap event = Arguments.createMap();
            event.putString("msg", "广告列表为null或者长度为0");
            event.putInt("code", 999);
            sendEvent(AdEvent.EventType.ON_ERROR, event);

            return;
        }

        // Only the first ad is used. Its view appears only after render() succeeds.
        TTNativeExpressAd ad = ads.get(0);
        bindBannerListener(ad, this);
        ad.render();
    }

    /**
     * parentView is the view that receives the rendered express view. In this class it is always
     * this banner view.
     */
    private void bindBannerListener(final TTNativeExpressAd ad, final LinearLayout parentView) {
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

                // A render failure reports ON_ERROR but leaves the current children in place.
                WritableMap event = Arguments.createMap();
                event.putString("msg", msg);
                event.putInt("code", code);
                sendEvent(AdEvent.EventType.ON_ERROR, event);

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The rendered view becomes the only child, and then ON_LOADED is sent.
                parentView.removeAllViews();
                parentView.addView(view);

                sendEvent(AdEvent.EventType.ON_LOADED, null);

            }
        });
    }
}
