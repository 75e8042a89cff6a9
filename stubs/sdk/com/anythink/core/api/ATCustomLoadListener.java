// Stand-in for TopOn (AnyThink) SDK: com.anythink.core.api.ATCustomLoadListener (where an adapter reports its load).
package com.anythink.core.api;

public interface ATCustomLoadListener {
    void onAdCacheLoaded(BaseAd... baseAds);

    void onAdLoadError(String errorCode, String errorMsg);
}
