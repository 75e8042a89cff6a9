/*
 * Hosts a splash ad as a React Native child view: the constructor checks appInfo for placementId
 * and timeout, inflates the splash layout, and asks the ad SDK to fetch and show an ad into its
 * container, with this view as the SDK listener. Each SDK callback becomes a direct event
 * dispatched against the parent view's id, the host LinearLayout that the manager adds this view
 * to. Once an ad has loaded, a per-frame callback lays out the children by hand for as long as the
 * view stays attached.
 */
package com.talnedex.module.gdt.splash;

import android.view.Choreographer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.talnedex.R;
import com.talnedex.module.toutiao.TToast;
import com.talnedex.module.util.AdEvent;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class GDTSplashView extends LinearLayout implements SplashADListener {
    private View convertView;
    private String placementId;
    private int timeout;
    private static final String SKIP_TEXT = "点击跳过 %d";
    private ReadableMap appInfo;
    private ThemedReactContext themedReactContext;
    private FrameLayout splash_container;
    private RCTEventEmitter mEventEmitter;

    public GDTSplashView(ThemedReactContext context, ReadableMap appInfo) {
        super(context);
        this.themedReactContext = context;
        this.appInfo = appInfo;
        // Without both keys nothing is inflated and no ad is requested; only a toast is shown and
        // no event reaches JS.
        if (appInfo != null && appInfo.hasKey("placementId")&&appInfo.hasKey("timeout")){
            initView();
        }else {
            TToast.show(this.themedReactContext,"GDTBannerView：广点通缺少传入参数");
        }
    }

    private void initView() {
        mEventEmitter = this.themedReactContext.getJSModule(RCTEventEmitter.class);

        // This view is passed as root only for layout params; the inflated layout is not attached
        // until after the fetch starts.
        convertView = LayoutInflater.from(this.themedReactContext).inflate(R.layout.activity_splash, this,false);
        TextView skipView = convertView.findViewById(R.id.skip_view);
        splash_container = convertView.findViewById(R.id.splash_container);
        placementId = appInfo.getString("placementId");
        timeout = appInfo.getInt("timeout");
        // 初始化开屏页并拉取广告
        try {
            // The layout's skip view goes to the SDK constructor together with this view as the
            // listener for every callback below.
            SplashAD splashAD = new SplashAD(this.themedReactContext.getCurrentActivity(), skipView, placementId, this, timeout);
            splashAD.fetchAndShowIn(splash_container);
            removeAllViews();
            addView(convertView);
        } catch (Exception e) {
            e.printStackTrace();
            WritableMap errMap = Arguments.createMap();
            errMap.putString("error", "errCode=999,errMsg="+e.getMessage());
            // 999 marks an exception thrown while setting up the ad, not an SDK error code. Sent
            // once the view is attached, since events target the parent.
            post(() -> sendEvent(AdEvent.EventType.EVENT_FAILT_TO_RECEIVED,errMap));
        }
    }

    // Re-lays out the children on every frame while the view is attached, since React Native does
    // not lay out natively added views
    private static void setupLayoutHack(final ViewGroup mView) {
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                manuallyLayoutChildren(mView);
                mView.getViewTreeObserver().dispatchOnGlobalLayout();
                // Re-posting stops once the view is detached, which ends the loop; the frame that
                // notices detachment still lays out once.
                if (mView.isAttachedToWindow()) {
                    Choreographer.getInstance().postFrameCallback(this);
                }
            }
        });
    }

    private static void manuallyLayoutChildren(ViewGroup view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            // Each child is forced to exactly the parent's measured size and placed at the
            // top-left; a 1080x1920 parent makes every child 1080x1920 at (0,0).
            child.measure(View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(),
                    View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
                    view.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    private void sendEvent(AdEvent.EventType eventType, WritableMap data){
        try {
            // Events target the parent's id because the host is the view JS listens on; with no
            // parent yet, getParent returns null, the exception is caught and printed, and the
            // event is dropped.
            ViewGroup parentView = (ViewGroup) getParent();
            mEventEmitter.receiveEvent(parentView.getId(), eventType.toString(),data);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onADDismissed() {
        // Dismissal and click each also send the next event, giving JS one signal to continue.
        sendEvent(AdEvent.EventType.EVENT_ON_DISMISSED,null);
        sendEvent(AdEvent.EventType.EVENT_ON_NEXT,null);
    }

    @Override
    public void onNoAD(AdError adError) {
        WritableMap errorMap = Arguments.createMap();
        errorMap.putString("error","errCode="+adError.getErrorCode()+",errMsg="+adError.getErrorMsg());
        sendEvent(AdEvent.EventType.EVENT_FAILT_TO_RECEIVED, errorMap);
    }

    @Override
    public void onADPresent() {
        sendEvent(AdEvent.EventType.EVENT_RECEIVED,null);
    }

    @Override
    public void onADClicked() {
        sendEvent(AdEvent.EventType.EVENT_ON_CLICK,null);
        sendEvent(AdEvent.EventType.EVENT_ON_NEXT,null);
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        WritableMap tickEvent = Arguments.createMap();
        // Seconds are rounded, so 2500 ms becomes 3 because Math.round rounds halves up.
        tickEvent.putInt("time", Math.round(millisUntilFinished/1000.0F));
        sendEvent(AdEvent.EventType.EVENT_ON_TICK,tickEvent);
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        // The layout loop starts only after an ad loads, so if none loads the loop never runs.
        setupLayoutHack(this);
    }

}
