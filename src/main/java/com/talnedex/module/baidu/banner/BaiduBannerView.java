/*
 * Loads one native feed ad for the placement id in appInfo, shows it as an inflated layout with
 * title, description and image, and reports results to JS as React Native direct events. The
 * constructor runs initView, which reads the id, inflates the layout and finds its child views,
 * then loadFeedAd. The listener callbacks later fill those views, swap the layout in, and register
 * it for exposure and clicks. Events are sent against the parent's view id, the container from
 * BaiduBannerManager, so sendEvent only reaches JS once this view is attached.
 */
package com.talnedex.module.baidu.banner;

import android.os.Build;
import android.util.Log;
import android.view.Choreographer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.talnedex.R;
import com.talnedex.module.toutiao.TToast;
import com.talnedex.module.util.AdEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class BaiduBannerView extends LinearLayout {
    private static final String TAG = BaiduBannerView.class.getSimpleName();

    private ThemedReactContext themedReactContext;
    private ReadableMap appInfo;
    private TTAdManager ttAdManager;
    private RCTEventEmitter mEventEmitter;

    private TextView mTitle;
    private TextView mDescription;
    private List<ImageView> imageViews;
    private ImageView mVerticalImage;
    private View convertView;

    private BaiduNativeManager mBaiduNativeManager;
    /**
     * Placement id read from appInfo's placementId key in initView; stays null if the constructor
     * returned early.
     */
    String posid;

    public BaiduBannerView(ThemedReactContext context, BaiduBannerManager manager, ReadableMap appInfo) {
        super(context);
        themedReactContext = context;
        this.appInfo = appInfo;
        // Without appInfo or its placementId the constructor returns before initView, so the
        // emitter, posid and child views stay null and no ad is requested.
        if (appInfo == null || !appInfo.hasKey("placementId")) {
            TToast.show(themedReactContext, "GDTBannerView：广点通缺少传入参数");
            return;
        }
        initView();
        loadFeedAd();
    }

    private void initView() {
        mEventEmitter = themedReactContext.getJSModule(RCTEventEmitter.class);
        posid = appInfo.getString("placementId");
        // Inflated with attachToRoot false so nothing is shown until an ad loads; onNativeLoad
        // adds it as the only child.
        convertView = LayoutInflater.from(themedReactContext).inflate(R.layout.listitem_ad_vertical_pic, this, false);
        mTitle = convertView.findViewById(R.id.tv_listitem_ad_title);
        mDescription = convertView.findViewById(R.id.tv_listitem_ad_desc);
        mVerticalImage = convertView.findViewById(R.id.iv_listitem_image);
        // FIT_XY stretches the ad image to the image view's bounds regardless of its aspect ratio.
        mVerticalImage.setScaleType(ImageView.ScaleType.FIT_XY);
        imageViews = new ArrayList<>();
        imageViews.add(mVerticalImage);
    }

    private void loadFeedAd() {
        mBaiduNativeManager = new BaiduNativeManager(themedReactContext, posid);
        RequestParameters requestParameters = new RequestParameters.Builder().downloadAppConfirmPolicy(1).build();
        BaiduNativeManager.FeedAdListener adListener = new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                Log.i(TAG, "广告请求成功" + (null == list ? null : list.size()));
                if (list != null && list.size() > 0) {
                    // Only the first response is used; any further ads in the list are ignored,
                    // and an empty or null list sends no event at all.
                    final NativeResponse nrAd = list.get(0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        //开启图片裁边功能
                        try {
                            mVerticalImage.setClipToOutline(true);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Glide fills the image on its own schedule, so the picture can appear after
                    // the layout is already attached below.
                    Glide.with(themedReactContext).load(nrAd.getImageUrl()).into(mVerticalImage);

                    mTitle.setText(nrAd.getTitle());
                    mDescription.setText(nrAd.getDesc());
                    // Removing existing children first keeps convertView as this view's single
                    // child.
                    removeAllViews();
                    addView(convertView);
                    // EVENT_RECEIVED carries no payload and is sent before exposure registration
                    // and the click handler are set up.
                    sendEvent(AdEvent.EventType.EVENT_RECEIVED, null);
                    // The cast requires the response to be an XAdNativeResponse; any other
                    // NativeResponse type throws ClassCastException here, after EVENT_RECEIVED has
                    // already been sent.
                    registerExposure((XAdNativeResponse) nrAd);
                    // A tap calls handleClick on the ad with the tapped view, then hands the view
                    // to the analytics auto-track helper.
                    convertView.setOnClickListener(v -> {
                        nrAd.handleClick(v, true);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                }
            }

            @Override
            public void onNoAd(int error, String message) {
                Log.i(TAG, "无广告返回" + message);
                // No-ad and request failure both send ON_ERROR with the SDK's message under msg
                // and its code under code, so JS sees the same event type for either case.
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("msg", message);
                writableMap.putInt("code", error);
                sendEvent(AdEvent.EventType.ON_ERROR, writableMap);
            }

            @Override
            public void onNativeFail(int error, String message) {
                Log.w(TAG, "广告请求失败" + message + "errorCode:" + error);
                WritableMap writableMap = Arguments.createMap();
                writableMap.putString("msg", message);
                writableMap.putInt("code", error);
                sendEvent(AdEvent.EventType.ON_ERROR, writableMap);
            }

            @Override
            public void onLpClosed() {
                Log.i(TAG, "lp页面被关闭（返回键或关闭图标）");
            }

            @Override
            public void onVideoDownloadSuccess() {
            }

            @Override
            public void onVideoDownloadFailed() {
            }
        };
        // Results arrive through the listener above; only onNativeLoad, onNoAd and onNativeFail
        // reach JS.
        mBaiduNativeManager.loadFeedAd(requestParameters, adListener);
    }

    // Re-lays out the children on every frame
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
     * Layout all children to the parent's measured size
     */
    private static void manuallyLayoutChildren(ViewGroup mView) {
        for (int i = 0; i < mView.getChildCount(); i++) {
            View child = mView.getChildAt(i);
            child.measure(View.MeasureSpec.makeMeasureSpec(mView.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(mView.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    private void registerExposure(final XAdNativeResponse nrAd) {
        // Registers convertView with the ad so the SDK can report clicks and exposure; only clicks
        // are forwarded to JS, as EVENT_ON_CLICK, the other callbacks just log.
        nrAd.registerViewForInteraction(convertView, new NativeResponse.AdInteractionListener() {
            @Override
            public void onAdClick(View view, int i) {
                Log.i(TAG, "广告被点击" + nrAd.getTitle());
                sendEvent(AdEvent.EventType.EVENT_ON_CLICK, null);
            }

            @Override
            public void onADExposed() {
                Log.i(TAG, "信息流曝光成功回调" + nrAd.getTitle() + ", actionType = " + nrAd.getAdActionType());
            }

            @Override
            public void onADExposureFailed(int i) {
                Log.i(TAG, "信息流曝光失败回调" + i);
            }

            @Override
            public void onADStatusChanged() {
                Log.i(TAG, "下载状态回调");
            }

            @Override
            public void onAdUnionClick() {
                Log.i(TAG, "联盟官网点击回调");
            }
        });
    }

    private void sendEvent(AdEvent.EventType eventType, WritableMap writable) {
        try {
            // The event target is the parent's id. If there is no parent, or the emitter was never
            // set, the exception is caught and printed and the event is dropped.
            ViewGroup viewGroup = (ViewGroup) getParent();
            mEventEmitter.receiveEvent(viewGroup.getId(), eventType.toString(), writable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
