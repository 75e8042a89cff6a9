// Stand-in for TopOn (AnyThink) SDK: com.anythink.nativead.unitgroup.api.CustomNativeAdapter (the base of a custom
// network's native adapter; TopOn builds it by the class name a placement's config names).
package com.anythink.nativead.unitgroup.api;

import android.content.Context;

import com.anythink.core.api.ATBiddingListener;
import com.anythink.core.api.ATCustomLoadListener;

import java.util.Map;

public abstract class CustomNativeAdapter {
    protected ATCustomLoadListener mLoadListener;

    /** Set by TopOn before it asks the adapter to load (stand-in plumbing). */
    public void setCustomLoadListener(ATCustomLoadListener loadListener) {
        mLoadListener = loadListener;
    }

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra);

    /** Returns false when the adapter does not bid; TopOn then loads it the plain way. */
    public boolean startBiddingRequest(Context context, Map<String, Object> serverExtra, Map<String, Object> localExtra, ATBiddingListener biddingListener) {
        return false;
    }

    public abstract void destory();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkSDKVersion();

    public abstract String getNetworkName();
}
