// Stand-in for TopOn (AnyThink) SDK: com.anythink.nativead.unitgroup.api.CustomNativeAd (a native ad's material, filled by
// TopOn or by a custom adapter, which reports impressions and clicks through notify*).
package com.anythink.nativead.unitgroup.api;

import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdAppInfo;
import com.anythink.core.api.BaseAd;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareInfo;

import org.json.JSONObject;

import java.util.List;

public abstract class CustomNativeAd extends BaseAd implements ATNativeMaterial {
    /** How NativeAd hears of impressions and clicks (stand-in plumbing). */
    public interface EventListener {
        void onImpression();

        void onClick();
    }

    protected String title;
    protected String descriptionText;
    protected String callToActionText;
    protected String iconImageUrl;
    protected String mainImageUrl;
    protected List<String> imageUrlList;
    protected String adFrom;
    protected String advertiserName;
    protected String adType = "2";
    protected int mainImageWidth;
    protected int mainImageHeight;
    protected int videoWidth;
    protected int videoHeight;
    protected int interactionType;
    protected ATAdAppInfo appInfo = new ATAdAppInfo(new JSONObject());
    private EventListener eventListener;

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    public void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    public void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }

    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    @Override public String getTitle() { return title; }
    @Override public String getDescriptionText() { return descriptionText; }
    @Override public String getCallToActionText() { return callToActionText; }
    @Override public String getIconImageUrl() { return iconImageUrl; }
    @Override public String getMainImageUrl() { return mainImageUrl; }
    @Override public String getAdFrom() { return adFrom; }
    @Override public String getAdvertiserName() { return advertiserName; }
    @Override public String getAdType() { return adType; }
    @Override public int getMainImageWidth() { return mainImageWidth; }
    @Override public int getMainImageHeight() { return mainImageHeight; }
    @Override public int getVideoWidth() { return videoWidth; }
    @Override public int getVideoHeight() { return videoHeight; }
    @Override public int getNativeAdInteractionType() { return interactionType; }
    @Override public ATAdAppInfo getAdAppInfo() { return appInfo; }

    @Override
    public View getAdMediaView(Object... obj) {
        return null;
    }

    @Override
    public View getAdIconView() {
        return null;
    }

    /** Binds the ad to its views; the subclass registers its clicks here. */
    public void prepare(View view, ATNativePrepareInfo nativePrepareInfo) {
    }

    /** A network's own container that must wrap the rendered views, or null. */
    public ViewGroup getCustomAdContainer() {
        return null;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public void destroy() {
        eventListener = null;
    }

    public final void notifyAdImpression() {
        if (eventListener != null) {
            eventListener.onImpression();
        }
    }

    public final void notifyAdClicked() {
        if (eventListener != null) {
            eventListener.onClick();
        }
    }
}
