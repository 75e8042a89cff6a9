// Stand-in for BeiZi (com.beizi.fusion) SDK: NativeUnifiedAdListener.
package com.beizi.fusion;

public interface NativeUnifiedAdListener {
    void onAdFailed(int errorCode);

    void onAdLoaded(NativeUnifiedAdResponse response);

    void onAdShown();

    void onAdClick();
}
