/*
 * Loads native ads for one ad placement and renders the cached ad into a caller's LinearLayout.
 * The constructor creates the ATNative loader, whose listener only logs. loadAd starts a request
 * unless one is already running, and isAdReady polls the loader's status. bindAdView takes a ready
 * ad, destroys the previously bound ad held in nativeAdRef, and hands the new one to bind. Whether
 * bindAdView succeeds, fails or throws, its finally block starts loading the next ad. bind
 * inflates a layout chosen by feed type, fills it from the ad material, registers the views with
 * the SDK and swaps the layout into the parent.
 */
package com.talnedex.module.ad.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdAppInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.NativeAd;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.talnedex.MainActivity;
import com.talnedex.R;
import com.talnedex.module.ad.common.AdFeedType;
import com.talnedex.module.ad.common.AdNetworkFirmId;
import com.talnedex.module.ad.common.AdPosition;
import com.talnedex.util.UIUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AdDrama extends AdBase {
    private static final String TAG = "AdDrama";
    private ATNative atNative;
    /**
     * Weak reference to the ad shown most recently, so the next bind can destroy it. If the ad has
     * already been garbage collected, get() returns null and no destroy call happens.
     */
    private WeakReference<NativeAd> nativeAdRef;
    /**
     * Number of characters kept from the call-to-action text on the download button.
     */
    private static final int MAX_BUTTON_LENGTH = 4;
    /**
     * Number of characters kept from an app version string before a trailing dot is trimmed.
     */
    private static final int MAX_VERSION_LENGTH = 6;
    /**
     * Main image used when the material offers neither a media view nor a main image URL.
     */
    private static final String DEFAULT_IMAGE = "https://img.example/images/ads/ad_bg_bubble_feed_img.png?x-oss-process=image/quality,q_85/format,webp";

    public AdDrama(Application context, AdPosition adPosition) {
        super(context, adPosition);
        // Uses the MainActivity instance when one exists and falls back to the Application
        // otherwise. The placement id comes from the AdPosition.
        atNative = new ATNative(MainActivity.getInstance() != null ? MainActivity.getInstance() : context, adPosition.getPlacementId(), new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                // Load results are not forwarded anywhere, so callers learn about a loaded ad only
                // by polling isAdReady.
                Log.e(TAG, "onNativeAdLoaded");
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                Log.e(TAG, "onNativeAdLoadFail::" + adError.getCode() + "\t" + adError.getDesc());
            }
        });
    }

    /**
     * Returns false without touching the layout when no ad is ready or the loader hands back null.
     * Otherwise it returns whatever bind reports.
     */
    public boolean bindAdView(final Context context, final LinearLayout parentLayout) {
        try {
            if (!this.isAdReady()) {
                return false;
            }
            final NativeAd nativeAd = atNative.getNativeAd();
            if (nativeAd == null) {
                return false;
            }
            //销毁原来的广告
            if (nativeAdRef != null && nativeAdRef.get() != null) {
                nativeAdRef.get().destory();
                nativeAdRef.clear();
                nativeAdRef = null;
            }
            // The ad being bound replaces the old one as the ad to destroy on the next successful
            // call.
            nativeAdRef = new WeakReference<>(nativeAd);
            return bind(context, parentLayout, nativeAd);
        } finally {
            // Runs on every exit path, including the early returns, so each call requests the next
            // ad.
            this.loadAd();
        }
    }

    @Override
    public boolean isAdReady() {
        return atNative.checkAdStatus().isReady();
    }

    @Override
    public void loadAd() {
        // Skips the request while one is in flight, so repeated binds do not stack duplicate
        // requests.
        if (atNative.checkAdStatus().isLoading()){
            return;
        }
        atNative.makeAdRequest();
    }

    /**
     * Returns false only when no container view can be inflated. Every other path ends with the
     * container attached to parentLayout and true returned.
     */
    private boolean bind(final Context context, LinearLayout parentLayout, final NativeAd nativeAd) {
        final View containerView = getContainerView(context, parentLayout);
        if (containerView == null) {
            return false;
        }

        AdFeedType adFeedType = adPosition.getAdFeedType();
        FrameLayout headerImageLayout = null;
        TextView adname = null;
        // The header image and advertiser name views are looked up only for feed types whose
        // layout uses them. For other types they stay null.
        if (AdFeedType.BUBBLE == adFeedType || adFeedType == AdFeedType.LARGE_IMAGE) {
            headerImageLayout = containerView.findViewById(R.id.ad_header_image);
            adname = containerView.findViewById(R.id.ad_name);

        } else if (AdFeedType.POPUP == adFeedType || AdFeedType.DRAW == adFeedType) {
            headerImageLayout = containerView.findViewById(R.id.ad_header_image);
        }
        LinearLayout actionLayout = containerView.findViewById(R.id.action_layout);
        View containerLayout = containerView.findViewById(R.id.container);
        TextView title = containerView.findViewById(R.id.ad_title);
        TextView desc = containerView.findViewById(R.id.ad_desc);
        TextView ad_download = containerView.findViewById(R.id.ad_download);
        TextView adLogoText = containerView.findViewById(R.id.ad_logo_text);
        ImageView iconImageView = containerView.findViewById(R.id.icon_image);
        ImageView adImage = containerView.findViewById(R.id.ad_image);
        FrameLayout multi_image_layout = containerView.findViewById(R.id.native_ad_content_image_area);
        ATNativeAdView nativeAdView = containerView.findViewById(R.id.native_ad_container);
        ATNativeMaterial adMaterial = nativeAd.getAdMaterial();
        ATNativePrepareExInfo mATNativePrepareExInfo = new ATNativePrepareExInfo();
        final String titleStr, descStr, cta_text;
        titleStr = adMaterial.getTitle();
        descStr = adMaterial.getDescriptionText();
        cta_text = adMaterial.getCallToActionText();

        // Fetched before any branching. When it is non-null, the SDK's media view replaces the
        // contents of the image area further down; otherwise the ImageView is loaded from a URL.
        View mainView = adMaterial.getAdMediaView(multi_image_layout);
        // Keeps the action row drawn above the media area, which shares its parent.
        actionLayout.bringToFront();
        // Converts the network firm id from the ad info into the enum. Its description becomes the
        // ad logo label.
        AdNetworkFirmId adNetworkFirmId = AdNetworkFirmId.getAdNetworkFirmId(nativeAd.getAdInfo().getNetworkFirmId());
        adLogoText.setText(adNetworkFirmId.getDesc());

        // Icon handling applies to the BUBBLE, LARGE_IMAGE and DRAW feeds and is skipped for
        // POPUP.
        if (AdFeedType.BUBBLE == adFeedType || adFeedType == AdFeedType.LARGE_IMAGE ||
                adFeedType == AdFeedType.BUBBLE || AdFeedType.DRAW == adFeedType) {
            View adIconView = adMaterial.getAdIconView();
            String mIconUrl = adMaterial.getIconImageUrl();
            String adfrom = adMaterial.getAdFrom();
            String advertiser = adMaterial.getAdvertiserName();
            // The name shows the ad source first and falls back to the advertiser name. When both
            // are empty, the layout's default text stays.
            if (adFeedType == AdFeedType.BUBBLE && adname != null) {
                if (!TextUtils.isEmpty(adfrom)) {
                    adname.setText(adfrom);
                } else if (!TextUtils.isEmpty(advertiser)) {
                    adname.setText(advertiser);
                }
            }
            if (adIconView != null) {// 优先使用。联盟平台提供的自渲染的icon view；
                headerImageLayout.removeAllViews();
                headerImageLayout.addView(adIconView);
            } else {
                // Without an SDK icon view, the icon URL is loaded with the memory cache bypassed.
                // If loading fails, the bg_ad_header drawable is shown.
                RequestBuilder<Drawable> req = Glide.with(parentLayout)
                        .load(mIconUrl)
                        .error(R.drawable.bg_ad_header);
                req.skipMemoryCache(true).into(iconImageView);
            }
            // Clips the header to a rectangle with corners of radius 4, recomputed from the view's
            // current size whenever the outline is requested.
            headerImageLayout.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 4.0F);
                }
            });
            headerImageLayout.setClipToOutline(true);
        }
        // Empty title, description and CTA values leave the layout's default text in place instead
        // of blanking it.
        if (!TextUtils.isEmpty(titleStr)) {
            title.setText(titleStr);
        }
        if (!TextUtils.isEmpty(descStr)) {
            desc.setText(descStr);
        }
        if (!TextUtils.isEmpty(cta_text)) {
            // For example, a CTA of "Download now" (12 chars) becomes "Down".
            ad_download.setText(cta_text.length() > MAX_BUTTON_LENGTH ? cta_text.substring(0, MAX_BUTTON_LENGTH) : cta_text);
        }
        String adtype = adMaterial.getAdType();
        int width = adMaterial.getMainImageWidth();
        int height = adMaterial.getMainImageHeight();
        // Material type "2" with a portrait main image, for example 720x1280, gets a black
        // backdrop behind the media. A width of 0 or less skips this.
        if (width > 0 && "2".equals(adtype) && height > width) {
            multi_image_layout.setBackgroundColor(Color.BLACK);
        }
        // JD ads always get the black backdrop, whatever their image size.
        if (adNetworkFirmId == AdNetworkFirmId.JD) {
            multi_image_layout.setBackgroundColor(Color.BLACK);
        }
        int interactionType = adMaterial.getNativeAdInteractionType();
        if (1 == interactionType) {//如果是app下载类型的广告需要显示一些特别的信息
            LinearLayout ad_info_layout = containerView.findViewById(R.id.ad_info_layout);
            TextView publisher_tv = containerView.findViewById(R.id.publisher_tv);
            TextView appversion_tv = containerView.findViewById(R.id.appversion_tv);
            TextView privacy_tv = containerView.findViewById(R.id.privacy_tv);
            TextView permisson_tv = containerView.findViewById(R.id.permisson_tv);
            TextView function_tv = containerView.findViewById(R.id.function_tv);
            ATAdAppInfo appInfo = adMaterial.getAdAppInfo();
            //开发者信息
            String publisher = appInfo.getPublisher();
            String appversion = appInfo.getAppVersion();
            //隐私政策
            final String appPrivacyUrl = appInfo.getAppPrivacyUrl();
            //权限信息
            final String appPermissonUrl = appInfo.getAppPermissonUrl();
            //功能介绍
            final String appFunctionUrl = appInfo.getFunctionUrl();
            publisher_tv.setText(publisher);
            //App版本号
            if (TextUtils.isEmpty(appversion)) {
                appversion = "1.0";
            }
            if (appversion.length() > MAX_VERSION_LENGTH) {
                appversion = appversion.substring(0, MAX_VERSION_LENGTH);
                if (appversion.endsWith(".")) {
                    appversion = appversion.substring(0, appversion.length() - 1);
                }
            }
            appversion_tv.setText(appversion);
            ad_info_layout.setVisibility(View.VISIBLE);
            // The app info row takes the description's place: large-image feeds hide the whole
            // description block, other feeds hide only the text view.
            if (adFeedType == AdFeedType.LARGE_IMAGE) {
                LinearLayout ad_desc_layout = containerView.findViewById(R.id.ad_desc_layout);
                ad_desc_layout.setVisibility(View.GONE);
            } else {
                desc.setVisibility(View.GONE);
            }
            // Tapping opens the privacy URL in a viewer; an empty URL does nothing. The tap is
            // reported to the analytics helper either way.
            privacy_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(appPrivacyUrl)) {
                        context.startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(appPrivacyUrl)));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // Falls back to the privacy URL when no permission URL is given. The tap is reported
            // to the analytics helper either way.
            permisson_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(appPermissonUrl)) {
                        context.startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(appPermissonUrl)));
                    } else {
                        if (!TextUtils.isEmpty(appPrivacyUrl)) {
                            context.startActivity(
                                    new Intent(Intent.ACTION_VIEW, Uri.parse(appPrivacyUrl)));
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // Hiding the view when the URL is empty means its listener, which has no empty check,
            // is attached only when a URL exists.
            if (TextUtils.isEmpty(appFunctionUrl)) {
                function_tv.setVisibility(View.GONE);
            } else {
                function_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        context.startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri.parse(appFunctionUrl)));
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        }
        // A view can have only one parent, and addView throws if the media view is still attached
        // elsewhere, so it is detached first.
        if (mainView != null) {
            if (mainView.getParent() != null) {
                ((ViewGroup) mainView.getParent()).removeView(mainView);
            }
            multi_image_layout.removeAllViews();
            multi_image_layout.addView(mainView);
            mATNativePrepareExInfo.setMainImageView(mainView);
        } else {
            // Falls back to DEFAULT_IMAGE when the material gives no main image URL, and loads it
            // with the memory cache bypassed.
            String mImageUrl = adMaterial.getMainImageUrl();
            if (TextUtils.isEmpty(mImageUrl)) {
                mImageUrl = DEFAULT_IMAGE;
            }
            RequestBuilder<Drawable> req = Glide.with(parentLayout).load(mImageUrl);
            req.skipMemoryCache(true).into(adImage);

            mATNativePrepareExInfo.setMainImageView(adImage);
        }
        // Tells the SDK which views show the title, description, CTA and main image, so it can
        // track and handle them.
        mATNativePrepareExInfo.setParentView(nativeAdView);
        mATNativePrepareExInfo.setTitleView(title);
        mATNativePrepareExInfo.setDescView(desc);
        mATNativePrepareExInfo.setCtaView(ad_download);
        /*
         * 如果不想点击空白区域就触发广告的点击事件，就不要添加clickview
         */
        List<View> clickViews = new ArrayList<>();
        // Taps on any listed view count as ad clicks. Adding parentLayout makes the whole slot
        // clickable.
        clickViews.add(title);
        clickViews.add(desc);
        clickViews.add(ad_download);
        clickViews.add(multi_image_layout);
        clickViews.add(parentLayout);
        // Only these feeds register the name and header views, matching where they were looked up.
        // The header is also listed as a clickable view.
        if (AdFeedType.BUBBLE == adFeedType || adFeedType == AdFeedType.LARGE_IMAGE) {
            mATNativePrepareExInfo.setAdFromView(adname);
            mATNativePrepareExInfo.setIconView(headerImageLayout);
            clickViews.add(adname);
            clickViews.add(headerImageLayout);
        }
        mATNativePrepareExInfo.setClickViewList(clickViews);

        // The container is rendered and prepared with the SDK before it is attached to
        // parentLayout, replacing whatever the parent showed.
        nativeAd.renderAdContainer(nativeAdView, containerLayout);
        nativeAd.prepare(nativeAdView, mATNativePrepareExInfo);
        parentLayout.removeAllViews();
        parentLayout.addView(containerView);
        // An extra layout refresh is requested only for the two ByteDance network ids.
        if (adNetworkFirmId == AdNetworkFirmId.BYTEDANCE || adNetworkFirmId == AdNetworkFirmId.BYTEDANCE_GROMORE) {
            UIUtils.refreshLayout(parentLayout);
        }
        return true;
    }

    /**
     * BUBBLE and LARGE_IMAGE fall through to POPUP and use ad_banner. DRAW uses ad_draw. Any other
     * type keeps the ad_banner default.
     */
    private View getContainerView(Context context, ViewGroup parentView) {
        int layoutId = R.layout.ad_banner;
        AdFeedType adFeedType = adPosition.getAdFeedType();
        switch (adFeedType) {
            case BUBBLE:

            case LARGE_IMAGE:

            case POPUP:
                layoutId = R.layout.ad_banner;
                break;
            case DRAW:
                layoutId = R.layout.ad_draw;
                break;
        }
        // Inflates with parentView for layout params but without attaching, because bind swaps the
        // view in itself.
        return LayoutInflater.from(context).inflate(layoutId, parentView, false);
    }
}
