// Stand-in for TopOn (AnyThink) SDK: com.anythink.nativead.api.ATNativeNetworkListener.
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError adError);
}
