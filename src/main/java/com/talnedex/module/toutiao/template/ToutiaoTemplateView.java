/*
 * Loads one feed ad from the TouTiao SDK and shows it inside a React Native view using the
 * gdt_custom_ad layout. Construction checks appInfo for codeId, width and height; only then does
 * it request the ad, keeping the inflated layout detached. When the first ad arrives, its image,
 * title and description are bound and click tracking is registered. The layout is then added as
 * the sole child and ON_LOADED is sent. Errors, clicks and impressions follow as events on the
 * parent view's id. Each requestLayout posts a manual pass that forces the prop width and height.
 */
package com.talnedex.module.toutiao.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.talnedex.R;
import com.talnedex.module.util.AdEvent;

import java.util.ArrayList;
import java.util.List;

public class ToutiaoTemplateView extends LinearLayout {

    /** 上下文对象 **/
    private ThemedReactContext themedReactContext;
    /** 父容器 **/
    private LinearLayout parentView;
    /** 参数信息 **/
    private ReadableMap appInfo;
    final EventDispatcher eventDispatcher;

    /** 广告代码 **/
    private String codeId;

    /**
     * Set from appInfo in initView; they size both the SDK image request and the forced measure,
     * and stay 0 if a key is missing.
     */
    private int adWidth;
    private int adHeight;
    private RCTEventEmitter mEventEmitter;
    /** 广告View **/
    private View convertView;

    public ToutiaoTemplateView(ThemedReactContext context, TouTiaoTemplateManager templateManager, ReadableMap map, LinearLayout linearLayout) {
        super(context);
        eventDispatcher = context.getNativeModule(UIManagerModule.class).getEventDispatcher();
        this.themedReactContext = context;
        this.appInfo = map;
        this.parentView = linearLayout;
        // Missing any of the three keys leaves the view empty, with no ad request and no events.
        if(map.hasKey("codeId") && map.hasKey("width") && map.hasKey("height")){
            initView(context);
        }
    }

    private void initView(Context context){
        mEventEmitter = themedReactContext.getJSModule(RCTEventEmitter.class);
        // attachToRoot is false, so the layout is only attached after an ad loads and replaces any
        // earlier children.
        convertView = LayoutInflater.from(themedReactContext).inflate(R.layout.gdt_custom_ad, this, false);

        codeId = appInfo.getString("codeId");
        adWidth = appInfo.getInt("width");
        adHeight = appInfo.getInt("height");

        // The SDK manager is fetched again on every load rather than cached in a field.
        TTAdManager adManager = TTAdSdk.getAdManager();
        AdSlot adSlot = new AdSlot.Builder()
                .setSupportDeepLink(true)
                .setCodeId(codeId)
                .setImageAcceptedSize(adWidth, adHeight)
                .build();

        adManager.createAdNative(themedReactContext.getCurrentActivity()).loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                // The SDK's error code and message reach JS as code and msg.
                WritableMap errorMap = Arguments.createMap();
                errorMap.putString("msg",s);
                errorMap.putInt("code",i);
                sendEvent(AdEvent.EventType.ON_ERROR, errorMap);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // A null or empty result returns without any event, so JS sees neither ON_LOADED
                // nor ON_ERROR.
                if(list != null && list.size() > 0){

                    // Only the first ad in the list is used.
                    TTFeedAd mTTAd = list.get(0);
                    if (mTTAd == null) {
                        return;
                    }

                    TemplateViewHolder holder = new TemplateViewHolder();
                    holder.mTitle = convertView.findViewById(R.id.tv_listitem_ad_title);
                    holder.mDescription = convertView.findViewById(R.id.tv_listitem_ad_desc);
                    holder.mVerticalImage = convertView.findViewById(R.id.iv_listitem_image);
                    ImageView img_dislike = convertView.findViewById(R.id.img_native_dislike);
                    ImageView logo = convertView.findViewById(R.id.logo);

                    // The data is bound before the layout is added, so it is never shown empty.
                    bindData(convertView, holder, mTTAd);

                    try {
                        // An exception from swapping the child is printed, and ON_LOADED still
                        // follows.
                        removeAllViews();
                        addView(convertView);
                    }catch (Exception e){
                        System.out.println(e.toString());
                    }
                    sendEvent(AdEvent.EventType.ON_LOADED, null);
                }
            }
        });
    }

    /**
     * Shows the first valid image unchanged through Glide and sets title and description as text.
     * It then registers the whole inflated layout as a click view inside parentView, with no
     * creative views, and forwards the SDK callbacks as events.
     */
    private void bindData(View view,TemplateViewHolder holder, TTFeedAd ad) {
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            // An invalid or null first image leaves the image view as the layout defines it; later
            // images are not tried.
            if (image != null && image.isValid()) {

                Glide.with(themedReactContext).load(image.getImageUrl()).into(holder.mVerticalImage);
            }
        }


        holder.mTitle.setText(ad.getTitle());
        holder.mDescription.setText(ad.getDescription());

        List<View> clickViews = new ArrayList<>();
        clickViews.add(view);
        List<View> creativeViews = new ArrayList<>();
        ad.registerViewForInteraction(parentView, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (ad != null) {
                    // Both click callbacks emit the same ON_AD_CLICKED event with no payload.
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
                if (ad != null) {
                    // Each impression reported by the SDK becomes an ON_AD_SHOW event.
                    sendEvent(AdEvent.EventType.ON_AD_SHOW, null);
                }
            }
        });
    }

    /**
     * 直接使用父容器传入的测量规格作为自身尺寸
     */
    @Override
    protected void onMeasure(int width, int height) {
        super.onMeasure(width, height);
        setMeasuredDimension(width, height);
    }

    /**
     * RN 在 requestLayout 后不会自动布局原生子 View，这里手动补一次 measure 和 layout
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        // The pass is posted rather than run inline, so it happens after the current layout
        // request on the UI thread.
        this.post(mLayoutRunnable);
    }

    private final Runnable mLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Measures at exactly the prop size, so width 320 and height 180 give a 320 x 180 view
            // whatever the parent's specs. It then lays the view out again at its current position
            // so the ad layout inside gets placed.
            measure(
                    MeasureSpec.makeMeasureSpec(adWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(adHeight, MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };

    private void sendEvent(AdEvent.EventType type, WritableMap params) {
        try {
            // The parent is the manager's root LinearLayout, whose id JS events are keyed to. If
            // the view is still detached the cast yields null; the exception is printed and no
            // event is sent.
            ViewGroup container = (ViewGroup) getParent();
            mEventEmitter.receiveEvent(container.getId(), type.toString(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
