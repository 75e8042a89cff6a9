/*
 * A RelativeLayout that shows one Baidu feed ad in a bubble layout. The constructor checks that
 * appInfo has adUniqueId, width, height and placementId, then inflates the layout and requests ads
 * for the placementId. On success the first response fills a circle-cropped icon, the image, the
 * title and the description, and the filled layout is swapped in. EVENT_RECEIVED is then emitted
 * and the view is registered for click tracking. Events reach JavaScript through RCTEventEmitter,
 * addressed to the parent's id, so they arrive only while the view is attached.
 */
package com.talnedex.module.baidu;

import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.talnedex.R;
import com.talnedex.module.toutiao.TToast;
import com.talnedex.module.util.AdEvent;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class BaiduBubbleView extends RelativeLayout {
    private static final String TAG = BaiduBubbleView.class.getSimpleName();
    /**
     * Set in initView; it stays null when required keys are missing.
     */
    private RCTEventEmitter mEventEmitter;
    /**
     * Inflated up front but added to this view only once an ad has loaded.
     */
    private View convertView;
    private NativeAdContainer nConvertView;
    private ThemedReactContext themedReactContext;
    private com.baidu.mobads.sdk.api.BaiduNativeManager mBaiduNativeManager;
    private TextView mTitle;
    private TextView mDescription;
    private ImageView mVerticalImage;
    private ImageView img_native_dislike;
    private ImageView icon;
    private ImageView logo;
    private ReadableMap appInfo;

    private String posid;

    public BaiduBubbleView(ThemedReactContext themedReactContext, ReadableMap appInfo) {
        super(themedReactContext);
        this.themedReactContext = themedReactContext;
        this.appInfo = appInfo;
        // All four keys must be present; if any is missing, nothing is inflated or requested.
        if(appInfo.hasKey("adUniqueId") && appInfo.hasKey("width") && appInfo.hasKey("height") && appInfo.hasKey("placementId")){
            initView();
            loadFeedAd();
        }else {
            // Only a toast is shown, and the view stays empty with no event sent to JavaScript.
            TToast.show(this.themedReactContext, "BaiduBubbleView：Baidububble少传入参数");
        }
    }
    private  void initView(){
        // Fetched once here, so sendEvent can reach JavaScript for the rest of the view's life.
        mEventEmitter = themedReactContext.getJSModule(RCTEventEmitter.class);
        posid = appInfo.getString("placementId");
        // attachToRoot is false, so the layout gets params from this view but stays hidden until
        // ad content is ready.
        convertView = LayoutInflater.from(themedReactContext).inflate(R.layout.gdt_bubble_ad, this,false);
        mTitle = convertView.findViewById(R.id.tv_listitem_ad_title);
        mDescription = convertView.findViewById(R.id.tv_listitem_ad_desc);
        mVerticalImage = convertView.findViewById(R.id.iv_listitem_image);
        icon = convertView.findViewById(R.id.icon);
        logo = convertView.findViewById(R.id.logo);
        logo.setImageResource(R.drawable.ic_adlogo_fe);

        img_native_dislike = convertView.findViewById(R.id.img_native_dislike);
        // The dislike button only emits EVENT_WILL_CLOSE; this view does not remove itself, so
        // hiding it is left to the JavaScript listener.
        img_native_dislike.setOnClickListener(view -> {
            sendEvent(AdEvent.EventType.EVENT_WILL_CLOSE, null);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        nConvertView  = convertView.findViewById(R.id.native_ad_container);
    }
    private  void loadFeedAd(){
        mBaiduNativeManager= new com.baidu.mobads.sdk.api.BaiduNativeManager(themedReactContext, posid);
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .build();
        mBaiduNativeManager.loadFeedAd(requestParameters, new com.baidu.mobads.sdk.api.BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // Logs the list size, or "null" when the SDK passes no list.
                Log.i(TAG,"广告请求成功"+(list!=null?list.size():null));
                // For a null or empty list nothing is rendered and no event is sent, so JavaScript
                // receives neither a received nor a failure event.
                if (list != null && list.size()>0) {
                    // Only the first response is used; any others in the list are ignored.
                    final NativeResponse nativeResponse = list.get(0);
                    // setClipToOutline exists from API 21; the call is guarded and any exception
                    // is printed, so filling the view still continues.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        try {
                            mVerticalImage.setClipToOutline(true);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    RequestOptions options = new RequestOptions().circleCrop();
                    // Glide loads asynchronously, so the icon and image may appear after
                    // EVENT_RECEIVED has already been sent.
                    Glide.with(themedReactContext).load(nativeResponse.getIconUrl()).apply(options).into(icon);
                    Glide.with(themedReactContext).load(nativeResponse.getImageUrl()).into(mVerticalImage);
                    mTitle.setText(nativeResponse.getTitle());
                    mDescription.setText(nativeResponse.getDesc());
                    // Clearing first keeps convertView as the single child, even if this callback
                    // runs more than once.
                    removeAllViews();
                    addView(convertView);
                    // Sent after addView so the ad is already in the hierarchy when JavaScript
                    // reacts.
                    sendEvent(AdEvent.EventType.EVENT_RECEIVED, null);
                    // The cast assumes the SDK's response is an XAdNativeResponse, because
                    // registerExposure needs that type.
                    registerExposure((XAdNativeResponse)nativeResponse);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            // Forwards the click to the SDK response; the SensorsData call only
                            // records the click for analytics.
                            nativeResponse.handleClick(view,true);
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });

                }
            }

            @Override
            public void onNoAd(int i, String s) {
                Log.i(TAG, "无广告返回" + s);
                WritableMap event = Arguments.createMap();
                event.putString("msg", s);
                event.putInt("code", i);
                sendEvent(AdEvent.EventType.EVENT_FAILT_TO_RECEIVED, event);
            }

            @Override
            public void onNativeFail(int i, String s) {
                Log.w(TAG, "广告请求失败" + s + "errorCode:" + i);
                WritableMap event = Arguments.createMap();
                event.putString("msg", s);
                event.putInt("code", i);
                sendEvent(AdEvent.EventType.EVENT_FAILT_TO_RECEIVED, event);
            }

            @Override
            public void onLpClosed() {
                Log.i(TAG, "lp页面被关闭（返回键或关闭图标）");
            }

            @Override
            public void onVideoDownloadFailed() {
            }

            @Override
            public void onVideoDownloadSuccess() {
            }
        });

    }
    /**
     * Registers convertView with the SDK, passing null for the two middle arguments. Only
     * onAdClick is forwarded to JavaScript as EVENT_ON_CLICK; the exposure, status and union-click
     * callbacks only log.
     */
    private void registerExposure(final XAdNativeResponse nrAd) {
        nrAd.registerViewForInteraction(convertView, null, null, new NativeResponse.AdInteractionListener() {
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
    /**
     * Targets the parent's id, which is the React-managed LinearLayout from BaiduBubbleManager,
     * because this view is created natively. If the view is detached (parent null) or
     * mEventEmitter is null, the exception is caught and the event is dropped.
     */
    private void sendEvent(AdEvent.EventType type, WritableMap params) {
        try {
            ViewGroup pView = (ViewGroup) getParent();
            mEventEmitter.receiveEvent(pView.getId(), type.toString(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
