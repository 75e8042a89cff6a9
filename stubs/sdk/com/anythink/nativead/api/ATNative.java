// Stand-in for TopOn (AnyThink) SDK: com.anythink.nativead.api.ATNative (loads native ads of one placement into a
// cache, one ad per request, filled from the local ad inventory; results arrive later on the main looper).
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.TopOnFill;

public class ATNative {
    private final Context context;
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private Map<String, Object> localExtra = new HashMap<>();
    private final List<NativeAd> cache = new ArrayList<>();
    private boolean loading;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public synchronized ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loading, !cache.isEmpty(), cache.isEmpty() ? null : cache.get(0).getAdInfo());
    }

    public synchronized List<ATAdInfo> checkValidAdCaches() {
        List<ATAdInfo> infos = new ArrayList<>();
        for (NativeAd ad : cache) {
            infos.add(ad.getAdInfo());
        }
        return infos;
    }

    /** Takes the first cached ad out of the cache, or null. */
    public synchronized NativeAd getNativeAd() {
        return cache.isEmpty() ? null : cache.remove(0);
    }

    public void makeAdRequest() {
        synchronized (this) {
            if (loading) {
                return;
            }
            loading = true;
        }
        TopOnFill.request(context, placementId, localExtra, true, new TopOnFill.Callback() {
            @Override
            public void onFilled(TopOnFill.Fill fill) {
                synchronized (ATNative.this) {
                    loading = false;
                    cache.add(new NativeAd(fill.nativeAd, fill.adInfo));
                }
                if (listener != null) {
                    listener.onNativeAdLoaded();
                }
            }

            @Override
            public void onFailed(AdError adError) {
                synchronized (ATNative.this) {
                    loading = false;
                }
                if (listener != null) {
                    listener.onNativeAdLoadFail(adError);
                }
            }
        });
    }
}
