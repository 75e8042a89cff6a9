// Stand-in for TopOn (AnyThink) SDK: com.anythink.nativead.api.NativeAd (one filled native ad).
package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public class NativeAd {
    private final CustomNativeAd customNativeAd;
    private final ATAdInfo adInfo;
    private ATNativeEventListener eventListener;
    private ATNativeAdView adView;

    public NativeAd(CustomNativeAd customNativeAd, ATAdInfo adInfo) {
        this.customNativeAd = customNativeAd;
        this.adInfo = adInfo;
        customNativeAd.setEventListener(new CustomNativeAd.EventListener() {
            @Override
            public void onImpression() {
                if (eventListener != null) {
                    eventListener.onAdImpressed(adView, adInfo);
                }
            }

            @Override
            public void onClick() {
                if (eventListener != null) {
                    eventListener.onAdClicked(adView, adInfo);
                }
            }
        });
    }

    public ATNativeMaterial getAdMaterial() {
        return customNativeAd;
    }

    public ATAdInfo getAdInfo() {
        return adInfo;
    }

    public int getAdInteractionType() {
        return customNativeAd.getNativeAdInteractionType();
    }

    public void setNativeEventListener(ATNativeEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /** Puts the self-rendered view into the ad view, inside the network's own container if it has one. */
    public void renderAdContainer(ATNativeAdView view, View selfRenderView) {
        adView = view;
        View content = selfRenderView;
        ViewGroup custom = customNativeAd.getCustomAdContainer();
        if (custom != null) {
            detach(selfRenderView);
            custom.removeAllViews();
            custom.addView(selfRenderView);
            content = custom;
        }
        if (content.getParent() != view) {
            detach(content);
            view.removeAllViews();
            view.addView(content);
        }
    }

    public void prepare(ATNativeAdView view, ATNativePrepareInfo nativePrepareInfo) {
        adView = view;
        customNativeAd.prepare(view, nativePrepareInfo);
    }

    public void destory() {
        customNativeAd.destroy();
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
