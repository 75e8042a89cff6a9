/*
 * Loads one feed ad from the TouTiao SDK and shows it inside a React Native view using the
 * gdt_bubble_ad layout. The constructor reads codeId, width and height from appInfo and starts the
 * load only when all three are present. The inflated layout stays detached until an ad arrives; it
 * is then filled with Glide-loaded image and icon, registered for clicks and added as the sole
 * child. Load errors, load success, clicks and impressions go to JS under the parent view's id.
 * Each requestLayout also posts a manual measure and layout at the ad's width and height.
 */
package com.talnedex.module.toutiao.template;

import android.content.Context;
import android.util.Log;
import android.view.Choreographer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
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

public class ToutiaoBubbleView extends LinearLayout {
    private static final String TAG = ToutiaoBubbleView.class.getSimpleName();

    /** 上下文对象 **/
    private ThemedReactContext themedReactContext;
    /** 父容器 **/
    private LinearLayout parentView;
    /** 参数信息 **/
    private ReadableMap appInfo;
    final EventDispatcher eventDispatcher;

    /** 头条 Ad Manager **/
    private TTAdManager ttAdManager;

    /** 广告代码 **/
    private String codeId;

    /**
     * The image size requested from the SDK and the exact size forced by mLayoutRunnable; both
     * stay 0 if appInfo lacks a key.
     */
    private int adWidth;
    private int adHeight;
    private RCTEventEmitter mEventEmitter;
    /** 广告View **/
    private View convertView;

    public ToutiaoBubbleView(ThemedReactContext context,TouTiaoBubbleManager touTiaoBubbleManager, ReadableMap map, LinearLayout linearLayout) {
        super(context);
        eventDispatcher = context.getNativeModule(UIManagerModule.class).getEventDispatcher();
        this.themedReactContext = context;
        this.appInfo = map;
        this.parentView = linearLayout;
        // All three keys are required; without them no ad is requested, no event is ever sent and
        // the view stays empty.
        if(map.hasKey("codeId") && map.hasKey("width") && map.hasKey("height")){
            initView(context);
        }
    }

    private void initView(Context context){
        mEventEmitter = themedReactContext.getJSModule(RCTEventEmitter.class);
        // attachToRoot is false, so the layout takes this view's layout params but is added only
        // once an ad has loaded.
        convertView = LayoutInflater.from(themedReactContext).inflate(R.layout.gdt_bubble_ad, this, false);

        codeId = appInfo.getString("codeId");
        adWidth = appInfo.getInt("width");
        adHeight = appInfo.getInt("height");

        // The prop size is the accepted image size; for example width 300 and height 200 asks the
        // SDK for 300 x 200 creatives.
        AdSlot adSlot = new AdSlot.Builder()
                .setSupportDeepLink(true)
                .setCodeId(codeId)
                .setImageAcceptedSize(adWidth, adHeight)
                .build();

        if (ttAdManager == null) {
            ttAdManager = TTAdSdk.getAdManager();
        }
        // The ad loader is bound to whatever Activity is current at load time.
        ttAdManager.createAdNative(themedReactContext.getCurrentActivity()).loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                // The SDK's error code and message reach JS as code and msg in the ON_ERROR
                // payload.
                WritableMap errorMap = Arguments.createMap();
                errorMap.putString("msg",s);
                errorMap.putInt("code",i);
                sendEvent(AdEvent.EventType.ON_ERROR, errorMap);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // A null or empty list ends here silently, with neither ON_LOADED nor ON_ERROR
                // emitted.
                if(list != null && list.size() > 0){

                    // Only the first ad is shown; any others in the list are dropped.
                    TTFeedAd mTTAd = list.get(0);
                    if (mTTAd == null) {
                        return;
                    }

                    VerticalAdViewHolder holder = new VerticalAdViewHolder();
                    holder.mTitle = convertView.findViewById(R.id.tv_listitem_ad_title);
                    holder.mDescription = convertView.findViewById(R.id.tv_listitem_ad_desc);
                    holder.mVerticalImage = convertView.findViewById(R.id.iv_listitem_image);
                    holder.icon = convertView.findViewById(R.id.icon);
                    ImageView img_dislike = convertView.findViewById(R.id.img_native_dislike);

                    // Binding happens before the layout is attached, so it already shows the ad's
                    // content when it first appears.
                    bindData(convertView, holder, mTTAd);

                    try {
                        // Removing first keeps the ad layout as the only child; if adding fails
                        // the error is printed, yet ON_LOADED is still sent.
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
     * Fills the holder from the ad. The first valid image gets rounded corners and the icon is
     * cropped to a circle. Title and description are set as text. It then registers the inflated
     * layout as the click area, with parentView as the container, and turns SDK clicks and
     * impressions into JS events.
     */
    private void bindData(View view,VerticalAdViewHolder holder, TTFeedAd ad) {
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                // The radius goes to Glide's RoundedCorners, which measures it in pixels.
                int radius = 20;//图片圆角角度
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(radius));//通过RequestOptions扩展功能
                Glide.with(themedReactContext).load(image.getImageUrl()).apply(options).into(holder.mVerticalImage);
            }
        }
        //图标裁剪为圆形
        RequestOptions options = new RequestOptions().circleCrop();
        // Without an icon the icon view is left as the layout defines it.
        if (ad.getIcon() != null) {
            Glide.with(themedReactContext).load(ad.getIcon().getImageUrl()).apply(options).into(holder.icon);
        }
        holder.mTitle.setText(ad.getTitle());
        holder.mDescription.setText(ad.getDescription());

        List<View> clickViews = new ArrayList<>();
        clickViews.add(view);
        // No creative views are passed; the whole inflated layout is registered only as a click
        // view.
        List<View> creativeViews = new ArrayList<>();
        ad.registerViewForInteraction(parentView, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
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
                // ON_AD_SHOW is sent each time the SDK reports an impression, with no payload.
                if (ad != null) {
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
        Log.i("parentView::2", adWidth+"AA"+adHeight+"-------"+width+"BB"+ height);
    }

    /**
     * RN 在 requestLayout 后不会自动布局原生子 View，这里手动补一次 measure 和 layout
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        // Posting defers the manual pass to a later turn of the UI thread, after the pending
        // layout request.
        this.post(mLayoutRunnable);
    }

    private final Runnable mLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Forces the ad's own size whatever the parent passed: width 300 and height 200
            // measure this view at exactly 300 x 200. It is then laid out again at its current
            // bounds so its children get placed.
            measure(
                    MeasureSpec.makeMeasureSpec(adWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(adHeight, MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getRight(), getBottom());
        }
    };

    /**
     * Posts a frame callback that posts itself again each time it runs. From then on, on every
     * frame, the given group's children are measured and laid out and its global-layout listeners
     * are notified; nothing here ever stops it.
     */
    private static void setupLayoutHack(final ViewGroup mView) {
        Choreographer.getInstance()
                .postFrameCallback(
                        new Choreographer.FrameCallback() {
                            @Override
                            public void doFrame(long frameTimeNanos) {
                                manuallyLayoutChildren(mView);
                                mView.getViewTreeObserver().dispatchOnGlobalLayout();
                                Choreographer.getInstance().postFrameCallback(this);
                            }
                        });
    }

    /**
     * Layout all children properly
     */
    private static void manuallyLayoutChildren(ViewGroup mView) {
        // Each child is forced to the group's measured size and placed at the group's top-left
        // corner.
        for (int i = 0; i < mView.getChildCount(); i++) {
            View child = mView.getChildAt(i);
            child.measure(
                    MeasureSpec.makeMeasureSpec(mView.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mView.getMeasuredHeight(), MeasureSpec.EXACTLY));
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    /**
     * Events target the parent's id, which is the React-managed root created by the manager.
     * Before this view is attached the parent is null; the resulting exception is printed and no
     * event is sent.
     */
    private void sendEvent(AdEvent.EventType type, WritableMap params) {
        try {
            ViewGroup container = (ViewGroup) getParent();
            mEventEmitter.receiveEvent(container.getId(), type.toString(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
