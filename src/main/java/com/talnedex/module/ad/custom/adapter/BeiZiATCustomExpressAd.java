/*
 * Adapts a loaded BeiZi unified native ad response to AnyThink's CustomNativeAd. The adapter fills
 * the text and image fields and attaches the response with setNativeUnifiedAdResponse.
 * getCustomAdContainer then takes the response's own view container, and prepare registers click
 * views with the response only once both are set. destroy releases the underlying NativeUnifiedAd,
 * and onAdClose detaches the express view from its parent.
 */
package com.talnedex.module.ad.custom.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.beizi.fusion.NativeUnifiedAd;
import com.beizi.fusion.NativeUnifiedAdResponse;

import java.util.ArrayList;
import java.util.List;

public class BeiZiATCustomExpressAd extends CustomNativeAd {

    private NativeUnifiedAd mNativeUnifiedAd;
    private NativeUnifiedAdResponse nativeUnifiedAdResponse;
    private View mExpressView;
    /**
     * Set only by getCustomAdContainer, so prepare does nothing until that method has run with a
     * response attached.
     */
    private ViewGroup mContainer;

    public BeiZiATCustomExpressAd(NativeUnifiedAd ad, View expressAd) {
        mNativeUnifiedAd = ad;
        mExpressView = expressAd;
    }

    public BeiZiATCustomExpressAd(NativeUnifiedAd ad) {
        mNativeUnifiedAd = ad;
    }

    public void setNativeUnifiedAdResponse(NativeUnifiedAdResponse response) {
        nativeUnifiedAdResponse = response;
    }

    @Override
    public View getAdMediaView(Object... obj) {
        return mExpressView;
    }

    @Override
    public void prepare(View v, ATNativePrepareInfo prepareInfo) {
        if (nativeUnifiedAdResponse == null || mContainer == null) {
            return;
        }
        List<View> clickView = prepareInfo.getClickViewList();
        if (clickView == null || clickView.size() == 0) {
            // No click views given: make every leaf view of the ad clickable
            clickView = new ArrayList<>();
            fillChildView(v, clickView);
        }
        prepareInfo.getChoiceViewLayoutParams();

        nativeUnifiedAdResponse.registerViewForInteraction(clickView);
    }

    @Override
    public ViewGroup getCustomAdContainer() {
        if (nativeUnifiedAdResponse != null) {
            mContainer = nativeUnifiedAdResponse.getViewContainer();
        }
        return mContainer;
    }

    /**
     * Depth-first walk that adds only leaf views to clickViews, never ViewGroups; a root that is
     * not a ViewGroup is added itself.
     */
    private void fillChildView(View root, List<View> clickViews) {
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View child = ((ViewGroup) root).getChildAt(i);
                fillChildView(child, clickViews);
            }
        } else {
            clickViews.add(root);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The reference is nulled after destroying, so a second destroy call skips it.
        if (mNativeUnifiedAd != null) {
            mNativeUnifiedAd.destroy();
            mNativeUnifiedAd = null;
        }
    }

    @Override
    public boolean isNativeExpress() {
        return false;
    }

    public void onAdClose() {
        // Only an express view given to the two-argument constructor is removed; with the
        // one-argument constructor mExpressView stays null and nothing happens.
        try {
            if (mExpressView != null) {
                ViewParent parent = mExpressView.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(mExpressView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
