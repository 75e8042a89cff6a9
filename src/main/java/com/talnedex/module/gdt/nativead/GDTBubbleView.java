/*
 * Loads one native ad for a placement and shows it in a bubble layout with an image, a circular
 * icon, a title and a description. The constructor checks appInfo for four keys, then initView
 * inflates gdt_bubble_ad and reads the parameters, and loadAD requests one ad with this object as
 * listener. onADLoaded binds the ad to the views, loads the icon with Glide, attaches the layout,
 * stores the data in a static map under adUniqueId and tells JS. Clicks and errors are forwarded
 * to JS through sendEvent, addressed to the parent's id. Each requestLayout also queues a forced
 * measure and layout at the ad size.
 */
package com.talnedex.module.gdt.nativead;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;
import android.view.Choreographer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ViewConstructor")
public class GDTBubbleView extends RelativeLayout implements NativeADUnifiedListener {
    /**
     * Shared by all instances of this class. It holds the latest ad data per adUniqueId, and a
     * newer load for the same id destroys the older entry.
     */
    public static Map<String, NativeUnifiedADData> NATIVE_EXPRESS_AD_VIEWS = new HashMap<>();
    private ThemedReactContext themedReactContext;
    private ReadableMap appInfo;
    /**
     * Copied from appInfo width and height and applied as exact sizes in mLayoutRunnable.
     */
    private int adWidth, adHeight;
    private String posid;
    private String adUniqueId;
    /**
     * Not attached until onADLoaded, so the view stays empty until an ad arrives.
     */
    private View convertView;
    private TextView mTitle;
    private TextView mDescription;
    private ImageView mVerticalImage;
    /**
     * Gets the ad's icon, loaded by Glide in onADLoaded.
     */
    private ImageView icon;
    private ImageView img_native_dislike;
    private NativeAdContainer nConvertView;
    private RCTEventEmitter mEventEmitter;

    //解决高度无法自适应的问题
    private final Runnable mLayoutRunnable = () -> {
        Log.i("parentView::1", adWidth + "AA" + adHeight);
        // Forces this view to exactly adWidth by adHeight, then lays it out at its current bounds
        // so its children are positioned. E.g. width 300 and height 200 give EXACTLY 300 and
        // EXACTLY 200.
        GDTBubbleView.this.measure(MeasureSpec.makeMeasureSpec(adWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(adHeight, MeasureSpec.EXACTLY));
        GDTBubbleView.this.layout(GDTBubbleView.this.getLeft(), GDTBubbleView.this.getTop(),
                GDTBubbleView.this.getRight(), GDTBubbleView.this.getBottom());
    };

    public GDTBubbleView(ThemedReactContext context, ReadableMap appInfo) {
        super(context);
        themedReactContext = context;
        this.appInfo = appInfo;
        //参数检查
        if (appInfo.hasKey("adUniqueId")
                && appInfo.hasKey("width")
                && appInfo.hasKey("height")
                && appInfo.hasKey("placementId")) {
            // Order matters: loadAD needs posid from initView, and the callbacks need the views
            // and the emitter. A missing key skips both and only shows a toast.
            initView();
            loadAD();
        } else {
//             检查不通过
            TToast.show(themedReactContext, "GDTBannerView：广点通缺少传入参数");
        }
    }

    /**
     * 初始化广告view实例
     */
    private void initView() {
        //RN事件传递回调实例
        mEventEmitter = themedReactContext.getJSModule(RCTEventEmitter.class);
        //从JS获取参数
        adWidth = appInfo.getInt("width");
        adHeight = appInfo.getInt("height");
        posid = appInfo.getString("placementId");
        adUniqueId = appInfo.getString("adUniqueId");
        //构造广告view
        convertView = LayoutInflater.from(themedReactContext).inflate(R.layout.gdt_bubble_ad, this, false);
        mTitle = convertView.findViewById(R.id.tv_listitem_ad_title);
        mDescription = convertView.findViewById(R.id.tv_listitem_ad_desc);
        mVerticalImage = convertView.findViewById(R.id.iv_listitem_image);
        icon = convertView.findViewById(R.id.icon);
        img_native_dislike = convertView.findViewById(R.id.img_native_dislike);
        // Tapping the dislike icon only reports EVENT_WILL_CLOSE to JS and logs the click for
        // analytics; this view stays in place.
        img_native_dislike.setOnClickListener(v -> {
            sendEvent(AdEvent.EventType.EVENT_WILL_CLOSE, null);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        nConvertView = convertView.findViewById(R.id.native_ad_container);
    }

    private void loadAD() {
        // Requests a single ad; the result arrives in onADLoaded or onNoAD on this object.
        new NativeUnifiedAD(themedReactContext.getCurrentActivity(), posid, this).loadData(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        Log.i("parentView::2", adWidth + "AA" + adHeight + "-------" + widthMeasureSpec + "BB" + heightMeasureSpec);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        //解决高度无法自适应的问题
        this.post(mLayoutRunnable);
    }

    private static void setupLayoutHack(ViewGroup mView) {
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override public void doFrame(long frameTimeNanos) {
                manuallyLayoutChildren(mView);
                mView.getViewTreeObserver().dispatchOnGlobalLayout();
                Choreographer.getInstance().postFrameCallback(this);
            }
        });
    }

    /**
     * 手动布局所有子View
     */
    private static void manuallyLayoutChildren(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(group.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(group.getMeasuredHeight(), MeasureSpec.EXACTLY));
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    /**
     * 发送RN事件，RN通过onxxx捕获
     */
    private void sendEvent(AdEvent.EventType eventType, WritableMap map) {
        try {
            // Events are addressed to the parent's id, i.e. the host registered by the manager. If
            // this view has no parent yet, the cast or the getId call throws, the exception is
            // printed, and the event is dropped.
            ViewGroup parentView = (ViewGroup) this.getParent();
            mEventEmitter.receiveEvent(parentView.getId(), eventType.toString(), map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 载入广告回调
     */
    @SuppressLint("NewApi")
    @Override
    public void onADLoaded(List<NativeUnifiedADData> list) {
        // Only the first ad is used, matching loadData(1).
        NativeUnifiedADData nativeUnifiedADData = list.get(0);
        List<ImageView> imageViewList = new ArrayList<>();

        // setClipToOutline exists from API 21, hence the version check. It clips the image's
        // drawing to the view's outline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                mVerticalImage.setClipToOutline(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        imageViewList.add(mVerticalImage);
        // The SDK draws the ad's image into the given image view.
        nativeUnifiedADData.bindImageViews(imageViewList, 0);
        mTitle.setText(nativeUnifiedADData.getTitle());
        mDescription.setText(nativeUnifiedADData.getDesc());

        //图标裁剪为圆形
        RequestOptions requestOptions = new RequestOptions().circleCrop();

        Glide.with(themedReactContext)
                .load(nativeUnifiedADData.getIconUrl())
                .apply(requestOptions)
                .into(icon);

        List<View> clickableViews = new ArrayList<>();
        View btnLinearLayout = convertView.findViewById(R.id.linearlayout);
        clickableViews.add(btnLinearLayout);

        // The view found in the inflated layout becomes the clickable area inside the container;
        // clicks are reported back through onADClicked below.
        nativeUnifiedADData.bindAdToView(themedReactContext, nConvertView, null, clickableViews);

        // Swaps in the bound layout. The child change requests layout, which queues the forced
        // sizing.
        this.removeAllViews();
        this.addView(convertView);

        nativeUnifiedADData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADClicked() {
                sendEvent(AdEvent.EventType.EVENT_ON_CLICK, null);
            }

            @Override
            public void onADError(AdError adError) {
                WritableMap map = Arguments.createMap();
                map.putString("msg", adError.getErrorMsg());
                map.putInt("code", adError.getErrorCode());
                sendEvent(AdEvent.EventType.EVENT_FAILT_TO_RECEIVED, map);
            }

            @Override
            public void onADExposed() {}

            @Override
            public void onADStatusChanged() {}
        });
        //广告加载结束
        if (NATIVE_EXPRESS_AD_VIEWS.containsKey(adUniqueId)) {
            try {
                NATIVE_EXPRESS_AD_VIEWS.get(adUniqueId).destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            NATIVE_EXPRESS_AD_VIEWS.remove(adUniqueId);
        }
        NATIVE_EXPRESS_AD_VIEWS.put(adUniqueId, nativeUnifiedADData);
        // Sent only after the view is attached and the data stored.
        sendEvent(AdEvent.EventType.EVENT_RECEIVED, null);
    }

    /**
     * 广点通加载广告失败的回调
     */
    @Override
    public void onNoAD(AdError adError) {
        // Reports the SDK's message and code under EVENT_FAILT_TO_RECEIVED, in the same map shape
        // that onADError sends.
        WritableMap map = Arguments.createMap();
        map.putString("msg", adError.getErrorMsg());
        map.putInt("code", adError.getErrorCode());
        sendEvent(AdEvent.EventType.EVENT_FAILT_TO_RECEIVED, map);
    }
}
