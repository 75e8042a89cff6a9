// Stand-in for TopOn (AnyThink) SDK: com.anythink.core.api.ATBiddingListener (where an adapter reports its bid).
package com.anythink.core.api;

public interface ATBiddingListener {
    void onC2SBiddingResultWithCache(ATBiddingResult biddingResult, BaseAd baseAd);
}
