/*
 * Loads native ads for one ad position through the AnyThink SDK and renders them into a React
 * Native host layout. The constructor builds the loader with a size hint. showAd checks readiness,
 * releases the previously shown ad, attaches click reporting, calls render and then tops up the
 * cache through loadAd. render inflates a layout chosen by feed type and binds the material's
 * text, icon and media. For download ads it also adds app-info links. It then registers the
 * clickable views with the SDK and reports LOAD and size changes to the JS side through sendEvent.
 */
package com.talnedex.module.ad.core;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdAppInfo;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.NativeAd;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.talnedex.MainActivity;
import com.talnedex.R;
import com.talnedex.module.ad.common.AdEvent;
import com.talnedex.module.ad.common.AdFeedType;
import com.talnedex.module.ad.common.AdNetworkFirmId;
import com.talnedex.module.ad.common.AdPosition;
import com.talnedex.util.SystemUtil;
import com.talnedex.util.UIUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdFeed extends AdBase {

    private static final String TAG = AdFeed.class.getSimpleName();
    /**
     * SDK loader for this placement, created once in the constructor and shared by isAdReady,
     * loadAd, showAd and render.
     */
    private ATNative atNative;
    /**
     * Read once at construction; when true, render passes download ads through
     * setDownloadClickArea to narrow their clickable area.
     */
    private boolean isAuditChannel;
    /**
     * Weak handle to the last shown ad. showAd destroys whatever it still points to before storing
     * the next one. An ad that has already been collected is simply skipped.
     */
    private WeakReference<NativeAd> nativeAdRef;
    /**
     * Fallback main image that Glide loads when the material has neither a media view nor a main
     * image URL.
     */
    private static final String DEFAULT_IMAGE = "https://cdn.example/images/ads/ad_bg_bubble_feed_img.png?x-oss-process=image/quality,q_85/format,webp";

    public AdFeed(final Application application, final AdPosition adPosition) {
        super(application, adPosition);
        // Uses the running main activity as context and falls back to the application when there
        // is none. The listener only logs results, so callers learn about loaded ads through
        // isAdReady, not through callbacks.
        atNative = new ATNative(MainActivity.getInstance() == null ? application : MainActivity.getInstance(),
            adPosition.getPlacementId(),new ATNativeNetworkListener() {
                        @Override
                        public void onNativeAdLoaded() {
                            Log.e(TAG,"onNativeAdLoaded");
                        }
                        @Override
                        public void onNativeAdLoadFail(AdError adError) {
                            Log.e(TAG,"onNativeAdLoadFail::"+adError.getCode()+"\t"+adError.getDesc());
                        }
        });

        // Local extras give the SDK the wanted ad size: the full screen width, and 0.67 of it as
        // height. For example, a 1080-pixel-wide screen gives 723.6, which intValue truncates to
        // 723.
        Map<String,Object> localMap = new HashMap<>();
        localMap.put("key_width",UIUtils.getScreenWidth(application));
        int adHeight = Double.valueOf(UIUtils.getScreenWidth(application) * 0.67).intValue();
        localMap.put("key_height",adHeight);
        atNative.setLocalExtra(localMap);
        isAuditChannel = SystemUtil.isAuditChannel(application);
    }

    /**
     * Sends SIZE_CHANGE so the JS side can resize the host. A width and height of -1 mean the size
     * is unknown, which render sends for media views of other ad types.
     */
    private void onSizeChange(ThemedReactContext themedReactContext, LinearLayout parentView, int adWidth, int adHeight) {
        WritableMap event = Arguments.createMap();
        event.putInt("width", adWidth);
        event.putInt("height", adHeight);
        Log.i("onSizeChange", "adWidth:" + adWidth + "  height:" + adHeight);
        sendEvent(themedReactContext, parentView, AdEvent.SIZE_CHANGE, event);
    }


    /**
     * Each refusal below reports ERROR with code -1 and a message holding the position code and
     * placement id. It then triggers loadAd so that a later call can succeed.
     */
    @Override
    public void showAd(final ThemedReactContext themedReactContext, final LinearLayout parentView) {

        if(!isAdReady()){
            // 上报没有广告并加载广告
            sendEvent(themedReactContext,parentView,AdEvent.ERROR,-1,"无广告:" + "isAdReady::"+adPosition.getCode()+"::"+adPosition.getPlacementId());
            loadAd();
            return;
        }

        NativeAd currentNativeAd = atNative.getNativeAd();
        if(currentNativeAd==null){
            sendEvent(themedReactContext,parentView,AdEvent.ERROR,-1,"无广告::"+"currentNativeAd::"+adPosition.getCode()+"::"+adPosition.getPlacementId());
            loadAd();
            return;
        }
        // For download-type ads, channels whose name contains the suffix checked below refuse the
        // ad and report it the same way as an empty cache.
        if(currentNativeAd.getAdInteractionType()==1){   //下载类型
            String channelName = SystemUtil.getChannelName(application);
            if(!TextUtils.isEmpty(channelName) && channelName.contains("-huawei")){
                sendEvent(themedReactContext,parentView,AdEvent.ERROR,-1,"无广告::"+"currentNativeAd::"+adPosition.getCode()+"::"+adPosition.getPlacementId());
                loadAd();
                return;
            }
        }
        // The previous ad is destroyed before the new one is stored and rendered, so only the ad
        // currently on screen stays alive through nativeAdRef.
        if (nativeAdRef != null && nativeAdRef.get() != null) {
            nativeAdRef.get().destory();
            nativeAdRef.clear();
            nativeAdRef = null;
        }
        nativeAdRef = new WeakReference<>(currentNativeAd);
        // Only clicks are forwarded to JS; the impression and video callbacks do nothing.
        currentNativeAd.setNativeEventListener(new ATNativeEventListener() {
            @Override public void onAdImpressed(ATNativeAdView view, ATAdInfo adInfo) {}
            @Override public void onAdClicked(ATNativeAdView view, ATAdInfo adInfo) {
                sendEvent(themedReactContext,parentView,AdEvent.CLICK);
                Log.e(TAG,"onAdClicked::"+adPosition.getCode());
            }
            @Override public void onAdVideoStart(ATNativeAdView view) {}
            @Override public void onAdVideoEnd(ATNativeAdView view) {}
            @Override public void onAdVideoProgress(ATNativeAdView view, int i) {}
        });

        render(themedReactContext,parentView,currentNativeAd);
        // Requests a replacement right after rendering so the cache is refilled for the next
        // showAd.
        loadAd();
    }

    @Override
    public boolean isAdReady() {
        // Readiness comes from the SDK's status for this placement, not from nativeAdRef.
        return atNative.checkAdStatus().isReady();
    }

    @Override
    public void loadAd() {
        // Does not request when more than 3 valid ads are cached (4 or more) or when a request is
        // already running; a null cache list counts as empty. Otherwise it makes one request.
        List<ATAdInfo> atAdInfoList = atNative.checkValidAdCaches();
        if(atAdInfoList != null && atAdInfoList.size() > 3)
            return;
        if(atNative.checkAdStatus().isLoading())
            return;
        atNative.makeAdRequest();
    }


    private void render(final ThemedReactContext themedReactContext,final LinearLayout parentView, final NativeAd nativeAd){

        final WritableMap event = Arguments.createMap();
        final View initView = getContainerView(themedReactContext,parentView);
        // A null layout aborts with ERROR before anything is bound and before parentView changes.
        if(initView == null){
            sendEvent(themedReactContext,parentView,AdEvent.ERROR,-1,"initView IS NULL:"+adPosition.getCode()+"\t"+adPosition.getPlacementId());
            return;
        }

        FrameLayout iconImageAreaLayout = null;
        View container = null;
        TextView adName = null;
        TextView callToActionBtn = null;
        TextView textTitle = null;
        TextView textDesc = null;
        TextView adLogoTv = null;
        ImageView imageIcon = null;
        FrameLayout mediaViewLayout = null;
        ATNativeAdView nativeAdView = null;
        final AdFeedType adFeedType = adPosition.getAdFeedType();
        // event gathers material details and is sent with LOAD only at the end of a successful
        // render.
        event.putString("adFeedType",adFeedType.toString());

        //绑定值
        if(AdFeedType.BUBBLE == adFeedType || AdFeedType.LARGE_IMAGE == adFeedType){
            // The icon area is looked up for BUBBLE, LARGE_IMAGE and POPUP, and the advertiser
            // name view only for the first two. Other types leave both null.
            iconImageAreaLayout = initView.findViewById(R.id.ad_header_image);
            adName = initView.findViewById(R.id.ad_name);
        }else if(AdFeedType.POPUP == adFeedType){
            iconImageAreaLayout = initView.findViewById(R.id.ad_header_image);
        }

        // These views are looked up for every feed type, and later code uses them without null
        // checks.
        container = initView.findViewById(R.id.container);
        textTitle = initView.findViewById(R.id.ad_title);
        textDesc = initView.findViewById(R.id.ad_desc);
        callToActionBtn = initView.findViewById(R.id.ad_download);
        adLogoTv = initView.findViewById(R.id.ad_logo_text);
        imageIcon = initView.findViewById(R.id.icon_image);
        final ImageView imageContent = initView.findViewById(R.id.ad_image);
        mediaViewLayout = initView.findViewById(R.id.native_ad_content_image_area);
        nativeAdView = initView.findViewById(R.id.native_ad_container);

        final ATNativeMaterial adMaterial = nativeAd.getAdMaterial();
        final ATNativePrepareExInfo nativePrepareInfo = new ATNativePrepareExInfo();

        String title = adMaterial.getTitle();
        String desc = adMaterial.getDescriptionText();
        String buttonDesc = adMaterial.getCallToActionText();
        // The media view is built for the layout it will be placed in. A null result selects the
        // static-image path further down.
        View mediaView = adMaterial.getAdMediaView(mediaViewLayout);

        event.putString("title",title);
        event.putString("descriptionText",desc);

        //广告商标识
        final ATAdInfo adInfo = nativeAd.getAdInfo();
        final int adNetworkFirmIdInt = adInfo.getNetworkFirmId();
        // The numeric network firm id is mapped to an enum whose description is shown as the
        // network label.
        final AdNetworkFirmId  adNetworkFirmId = AdNetworkFirmId.getAdNetworkFirmId(adNetworkFirmIdInt);
        adLogoTv.setText(adNetworkFirmId.getDesc());
        String placementId = adInfo.getPlacementId();
        String networkName = adInfo.getNetworkName();

        event.putString("networkFirmId",""+adNetworkFirmIdInt);
        event.putString("placementId",placementId);
        event.putString("network_name",networkName);

        // Icon binding runs only for the types whose icon area was looked up above.
        if(AdFeedType.BUBBLE == adFeedType || AdFeedType.LARGE_IMAGE == adFeedType || AdFeedType.BUBBLE == adFeedType){

            String iconUrl = adMaterial.getIconImageUrl();
            String adFrom = adMaterial.getAdFrom();
            String advertiserName = adMaterial.getAdvertiserName();
            View adLogo = adMaterial.getAdIconView();

            event.putString("iconImageUrl",iconUrl);

            // Only BUBBLE shows a source name, preferring the ad source over the advertiser name.
            // If both are empty, the layout's own text stays.
            if(AdFeedType.BUBBLE == adFeedType && adName != null){
                if(!TextUtils.isEmpty(adFrom)){
                    adName.setText(adFrom);
                }else if(!TextUtils.isEmpty(advertiserName)){
                    adName.setText(advertiserName);
                }
            }

            // An SDK-provided icon view replaces the contents of the icon area. Otherwise Glide
            // loads the icon URL into imageIcon, skipping the memory cache and falling back to the
            // header drawable on error.
            if(adLogo != null) {
                iconImageAreaLayout.removeAllViews();
                iconImageAreaLayout.addView(adLogo);
            }else{
                RequestOptions options = new RequestOptions()
                        .error(R.drawable.bg_ad_header)
                        .skipMemoryCache(true);

                Glide.with(parentView)
                        .load(iconUrl)
                        .apply(options)
                        .into(imageIcon);
            }
            // Rounds the corners of the icon area with radius 80 and clips its children to that
            // outline.
            iconImageAreaLayout.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 80.0f);
                }
            });
            iconImageAreaLayout.setClipToOutline(true);
        }

        // Empty strings leave the layout's default text in place.
        if (!TextUtils.isEmpty(title)) {
            textTitle.setText(title);
        }
        if (!TextUtils.isEmpty(desc)) {
            textDesc.setText(desc);
        }
        if(!TextUtils.isEmpty(buttonDesc)){
            // The button label is cut to MAX_BUTTON_LENGTH characters, so a 12-character label
            // keeps only its first 4.
            String btnDesc = buttonDesc.length() > MAX_BUTTON_LENGTH?buttonDesc.substring(0,MAX_BUTTON_LENGTH):buttonDesc;
            callToActionBtn.setText(btnDesc);
        }

        // adType "2" reports the main image size only when a media view exists; without one, the
        // Glide callback below reports the real bitmap size. adType "1" always reports the video
        // size.
        final String adType = adMaterial.getAdType();
        if("2".equals(adType)){
            int adWidth = adMaterial.getMainImageWidth();
            int adHeight = adMaterial.getMainImageHeight();
            if(mediaView != null) {
                onSizeChange(themedReactContext,parentView,adWidth,adHeight);
            }
            // Portrait images, whose height is greater than a positive width, get a black
            // backdrop. For example, 720x1280 turns the media area black while 1280x720 does not.
            if(adWidth > 0 && adHeight > adWidth){
                mediaViewLayout.setBackgroundColor(Color.BLACK);
            }

        }else if("1".equals(adType)){
            int videoWidth = adMaterial.getVideoWidth();
            int videoHeight = adMaterial.getVideoHeight();
            onSizeChange(themedReactContext,parentView,videoWidth,videoHeight);
        }


        event.putString("adType",adType);
        event.putString("adNetworkFirmId",adNetworkFirmId.toString());

        // This network firm always gets a black media background, whatever the image orientation.
        if(adNetworkFirmId == AdNetworkFirmId.JD){
            mediaViewLayout.setBackgroundColor(Color.BLACK);
        }

        // The media view is detached from any earlier parent before it is added here, because
        // addView fails on a view that still has a parent.
        if(mediaView != null){

            ViewParent vp = mediaView.getParent();
            if(vp != null) {
                ViewGroup viewGroup = (ViewGroup) (mediaView.getParent());
                viewGroup.removeView(mediaView);
            }
            mediaViewLayout.removeAllViews();
            mediaViewLayout.addView(mediaView);
            nativePrepareInfo.setMainImageView(mediaView);
            // Types other than "1" and "2" report -1 by -1, so JS knows a media view is shown
            // without a known size.
            if(!"1".equals(adType) && !"2".equals(adType)){
                onSizeChange(themedReactContext,parentView,-1,-1);
            }
            event.putString("imageUrl","mediaView");
        }else{
            String imageUrl = adMaterial.getMainImageUrl();
            if(TextUtils.isEmpty(imageUrl)){ //没有主图时使用默认图片
                imageUrl = DEFAULT_IMAGE;
            }
            event.putString("imageUrl",imageUrl);

            // The bitmap arrives asynchronously, and its pixel size is reported through
            // SIZE_CHANGE at that point. This can happen after the LOAD event at the end of
            // render.
            Glide.with(parentView)
                .asBitmap()
                .load(imageUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        int adWidth = resource.getWidth();
                        int adHeight = resource.getHeight();
                        onSizeChange(themedReactContext,parentView,adWidth,adHeight);
                        imageContent.setImageBitmap(resource);
                    }
                });
            // imageContent is registered as the main image right away, before the bitmap has been
            // set.
            nativePrepareInfo.setMainImageView(imageContent);
        }

        // Download ads (interaction type 1) show the publisher, the app version and links to the
        // privacy, permission and function pages.
        if (1 == adMaterial.getNativeAdInteractionType()) {

            LinearLayout adInfoLayout = initView.findViewById(R.id.ad_info_layout);
            TextView publisher_tv = initView.findViewById(R.id.publisher_tv);
            TextView appversion_tv = initView.findViewById(R.id.appversion_tv);
            TextView privacy_tv = initView.findViewById(R.id.privacy_tv);
            TextView permisson_tv = initView.findViewById(R.id.permisson_tv);
            TextView function_tv = initView.findViewById(R.id.function_tv);

            ATAdAppInfo adAppInfo = adMaterial.getAdAppInfo();
            final String publisher = adAppInfo.getPublisher();
            String appVersion = adAppInfo.getAppVersion();
            final String appPrivacyUrl = adAppInfo.getAppPrivacyUrl();
            final String appPermissonUrl = adAppInfo.getAppPermissonUrl();
            final String appFunctionUrl = adAppInfo.getFunctionUrl();

            publisher_tv.setText(publisher);
            // An empty version becomes "1.0". A longer one is cut to MAX_VERSION_LENGTH and loses
            // a trailing dot, so "1.2.3.4.5" becomes "1.2.3." and then "1.2.3".
            if(TextUtils.isEmpty(appVersion)){
                appVersion = "1.0";
            }
            if(appVersion.length() > MAX_VERSION_LENGTH){
                appVersion = appVersion.substring(0,MAX_VERSION_LENGTH);
                if(appVersion.endsWith(".")){
                    appVersion = appVersion.substring(0,appVersion.length() - 1);
                }
                appversion_tv.setText(appVersion);
            }else{
                appversion_tv.setText(appVersion);
            }

            adInfoLayout.setVisibility(View.VISIBLE);

            // The info row takes the description's place: LARGE_IMAGE hides its whole description
            // block, while other types hide only the text.
            if(adFeedType == AdFeedType.LARGE_IMAGE){
                LinearLayout descLayout = initView.findViewById(R.id.ad_desc_layout);
                descLayout.setVisibility(View.GONE);
            }else{
                textDesc.setVisibility(View.GONE);
            }

            // The link opens its URL with ACTION_VIEW from the React context. The click is tracked
            // even when no URL is set.
            privacy_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(appPrivacyUrl)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appPrivacyUrl));
                        themedReactContext.startActivity(intent);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The permission link falls back to the privacy URL when its own URL is empty.
            permisson_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(appPermissonUrl)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appPermissonUrl));
                        themedReactContext.startActivity(intent);
                    }else if(!TextUtils.isEmpty(appPrivacyUrl)){
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appPrivacyUrl));
                        themedReactContext.startActivity(intent);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // The function link is hidden when it has no URL, so its listener never sees an empty
            // one.
            if(TextUtils.isEmpty(appFunctionUrl)){
                function_tv.setVisibility(View.GONE);
            }else{
                function_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appFunctionUrl));
                        themedReactContext.startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        // The nativeAdView from the layout becomes the SDK parent, and the title, description and
        // CTA views are named to the SDK.
        nativePrepareInfo.setParentView(nativeAdView);

        nativePrepareInfo.setTitleView(textTitle);
        nativePrepareInfo.setDescView(textDesc);
        nativePrepareInfo.setCtaView(callToActionBtn);

        // The click list includes parentView itself, so a tap anywhere on the host counts as an ad
        // click unless the audit branch narrows the list.
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(textTitle);
        clickViewList.add(textDesc);
        clickViewList.add(callToActionBtn);
        clickViewList.add(mediaViewLayout);
        clickViewList.add(parentView);
        //泡泡和大图广告类型
        if(AdFeedType.BUBBLE == adFeedType || adFeedType == AdFeedType.LARGE_IMAGE){
            nativePrepareInfo.setAdFromView(adName);
            nativePrepareInfo.setIconView(iconImageAreaLayout);
            clickViewList.add(adName);
            clickViewList.add(iconImageAreaLayout);
        }

        // 审核渠道：下载类广告在素材区加遮罩，只保留下载按钮可点击
        if(isAuditChannel) {
            // On the audit channel a full-size mask view is built. setDownloadClickArea adds it
            // over the media area only for download ads; for other ads it stays unused.
            View maskView = new View(themedReactContext);
            maskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            maskView.setOnClickListener(null);
            setDownloadClickArea(adMaterial,nativePrepareInfo,clickViewList,callToActionBtn,mediaViewLayout,maskView);
        }

        // The click list is set only now, after any narrowing, and before prepare reads the
        // prepare info.
        nativePrepareInfo.setClickViewList(clickViewList);
        nativeAd.renderAdContainer(nativeAdView, container);
        nativeAd.prepare(nativeAdView,nativePrepareInfo);

        // The host is cleared and refilled only after SDK binding, so an early return leaves the
        // previous content on screen.
        parentView.removeAllViews();
        parentView.addView(initView);

        UIUtils.refreshLayout(parentView);

        event.putString("adNetworkFirmId", adNetworkFirmId.toString());
        event.putString("positionId",adPosition.getCode());
        // LOAD carries all the collected details plus the position code, and is sent as the last
        // step of a successful render.
        sendEvent(themedReactContext,parentView,AdEvent.LOAD,event);
    }


    /**
     * The layout is chosen by feed type, and any type not listed falls back to ad_banner. It is
     * inflated without being attached, so render decides when to add it to the host.
     */
    private View getContainerView(final ThemedReactContext themedReactContext,ViewGroup parent){

        int layoutId = R.layout.ad_banner;
        final AdFeedType adFeedType = adPosition.getAdFeedType();
        switch (adFeedType){
            case FEED: layoutId = R.layout.ad_feed;break;
            case BUBBLE: layoutId = R.layout.ad_bubble;break;
            case LARGE_IMAGE: layoutId = R.layout.ad_large;break;
            case POPUP: layoutId = R.layout.ad_popup; break;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(themedReactContext.getCurrentActivity());

        return layoutInflater.inflate(layoutId,parent,false);
    }

    /**
     * Limits that render applies to the button label and to the app version text.
     */
    private static final int MAX_BUTTON_LENGTH = 4;
    private static final int MAX_VERSION_LENGTH = 6;

    /**
     * 审核渠道使用：下载类广告在素材区加遮罩，点击区域只保留下载按钮
     */
    private void setDownloadClickArea(ATNativeMaterial adMaterial, ATNativePrepareExInfo mATNativePrepareExInfo,
                                       List<View> mClickViewList, TextView mBtnDownload,FrameLayout mediaViewContainer,View maskView) {
        // Acts only on download ads. It empties the SDK's stored click list and the list render
        // will set, leaving just the download button, and lays the mask over the media container.
        if (1 == adMaterial.getNativeAdInteractionType()) {
            if(mATNativePrepareExInfo.getClickViewList()!=null && mATNativePrepareExInfo.getClickViewList().size()>0){
                mATNativePrepareExInfo.getClickViewList().clear();
            }
            mediaViewContainer.addView(maskView);
            mATNativePrepareExInfo.setCtaView(mBtnDownload);
            if(mClickViewList != null){
                mClickViewList.clear();
                mClickViewList.add(mBtnDownload);
            }
        }
    }

}
