/*
 * Native ad view that loads one GDT unified native ad and shows it as a title, a description and
 * one image inside an inflated layout. The constructor checks appInfo for width, height and
 * placementId, then runs initView, which reads those values and inflates the views, and loadData,
 * which starts the request. Without those keys a toast is shown and nothing loads. When the ad
 * arrives, the inflated layout replaces this view's children, and load, click and error outcomes
 * go to JS through sendEvent, addressed to the parent view's id.
 */
package com.talnedex.module.gdt.banner;

import android.view.Choreographer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.talnedex.R;
import com.talnedex.Utils;
import com.talnedex.module.toutiao.TToast;
import com.talnedex.module.util.AdEvent;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class GDTBannerView extends LinearLayout {
    private TTAdManager ttAdManager;
    private RCTEventEmitter mEventEmitter;
    private TextView mTitle;
    private ImageView mVerticalImage;
    private TextView mDescription;
    /**
     * Placement id from appInfo's placementId key, handed to the SDK in loadData.
     */
    String posid;
    private ReadableMap appInfo;
    private ThemedReactContext themedReactContext;

    private int adWidth;
    private int adHeight;
    private View convertView;
    private List<ImageView> imageViews;
    public GDTBannerView(ThemedReactContext context, GDTBannerManager gdtBannerManager, ReadableMap appInfo) {
        super(context);
        themedReactContext = context;
        this.appInfo = appInfo;
        // All three keys must be present; otherwise the fields stay unset, loadData never runs and
        // no ad events are sent.
        if (appInfo != null && appInfo.hasKey("width") && appInfo.hasKey("height") &&appInfo.hasKey("placementId")) {
            this.initView();
            this.loadData();
        }else {
            TToast.show(themedReactContext, "GDTBannerView：广点通缺少传入参数");
        }
    }

    private void initView() {
        mEventEmitter = themedReactContext.getJSModule(RCTEventEmitter.class);

        adWidth = this.appInfo.getInt("width");
        adHeight = this.appInfo.getInt("height");
        posid = this.appInfo.getString("placementId");

        // Inflated with attachToRoot false, so it is not shown until onADLoaded swaps it in.
        convertView = LayoutInflater.from(themedReactContext).inflate(R.layout.listitem_ad_vertical_pic, this, false);
        mTitle = convertView.findViewById(R.id.tv_listitem_ad_title);
        mDescription = convertView.findViewById(R.id.tv_listitem_ad_desc);
        mVerticalImage = convertView.findViewById(R.id.iv_listitem_image);
        mVerticalImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image keeps a 1.7 width-to-height ratio based on the height alone: a height of 100
        // gives a 170 by 100 image, with a 10 dp left margin converted to pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (adHeight * 1.7), adHeight);
        layoutParams.leftMargin = Utils.dpToPx(themedReactContext, 10);
        mVerticalImage.setLayoutParams(layoutParams);
        imageViews = new ArrayList<>();
        imageViews.add(mVerticalImage);


    }
    private void loadData() {
        // The SDK receives the current Activity; the listener callbacks below fill the views
        // prepared by initView.
        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(themedReactContext.getCurrentActivity(), posid,
                new NativeADUnifiedListener() {
                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> list) {
                        // Only the first ad in the list is used; an empty list shows a toast and
                        // sends no event to JS.
                        if (list.size() > 0) {
                            NativeUnifiedADData nativeUnifiedADData = list.get(0);
                            nativeUnifiedADData.bindImageViews(imageViews, 0);
                            mTitle.setText(nativeUnifiedADData.getTitle());
                            mDescription.setText(nativeUnifiedADData.getDesc());
                            // Only the inner linearlayout is passed to bindAdToView as a clickable
                            // view, inside the native_ad_container.
                            List<View> clickableViews = new ArrayList<>();
                            LinearLayout linearLayout = convertView.findViewById(R.id.linearlayout);
                            clickableViews.add(linearLayout);

                            NativeAdContainer container = convertView.findViewById(R.id.native_ad_container);
                            nativeUnifiedADData.bindAdToView(themedReactContext, container, null, clickableViews);
                            // Binding finishes before the swap; then the inflated layout replaces
                            // any earlier children and EVENT_RECEIVED tells JS the ad is shown.
                            removeAllViews();
                            addView(convertView);
                            sendEvent(AdEvent.EventType.EVENT_RECEIVED, null);
                            nativeUnifiedADData.setNativeAdEventListener(new NativeADEventListener() {
                                @Override
                                public void onADExposed() {

                                }

                                @Override
                                public void onADClicked() {
                                    sendEvent(AdEvent.EventType.EVENT_ON_CLICK, null);
                                }

                                @Override
                                public void onADError(AdError adError) {
                                    WritableMap writableMap = Arguments.createMap();
                                    writableMap.putString("msg", adError.getErrorMsg());
                                    writableMap.putInt("code", adError.getErrorCode());
                                    sendEvent(AdEvent.EventType.ON_ERROR, writableMap);
                                }

                                @Override
                                public void onADStatusChanged() {

                                }
                            });

                        }else {
                            TToast.show(themedReactContext, "GDTBannerView：广点通广告返回null");
                        }
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        WritableMap writableMap = Arguments.createMap();
                        writableMap.putString("msg", adError.getErrorMsg());
                        writableMap.putInt("code", adError.getErrorCode());
                        sendEvent(AdEvent.EventType.ON_ERROR,writableMap);
                    }
                });
        // Requests a single ad; the result arrives asynchronously in onADLoaded or onNoAD.
        nativeUnifiedAD.loadData(1);

    }
    /**
     * Posts a frame callback that re-posts itself. On every frame it measures and lays out the
     * children of mView and then notifies global layout listeners, with no stop condition.
     */
    private static void setupLayoutHack(final ViewGroup mView){
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                manuallyLayoutChildren(mView);
                mView.getViewTreeObserver().dispatchOnGlobalLayout();
                Choreographer.getInstance().postFrameCallback(this);
            }
        });
    }
    private static void manuallyLayoutChildren(ViewGroup view) {
        for (int i = 0; i < view.getChildCount(); i++) {

            View child = view.getChildAt(i);

            // Each child is forced to exactly the parent's measured size and placed at the
            // top-left corner; for example, a 300 by 200 parent makes every child 300 by 200 at
            // (0,0).
            int widthSpec = View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), View.MeasureSpec.EXACTLY);
            child.measure(widthSpec, heightSpec);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }
    /**
     * Events are addressed to the parent's id because the parent is the LinearLayout that React
     * created for the GDTBanner component. If this view is detached, or initView never ran, the
     * resulting exception is printed and the event is dropped.
     */
    private void sendEvent(AdEvent.EventType eventType, WritableMap writableMap) {
        try {
            ViewGroup targetView = (ViewGroup) getParent();
            mEventEmitter.receiveEvent(targetView.getId(), eventType.toString(), writableMap);
        }catch (Exception e) {
          e.printStackTrace();
        }
    }
}
