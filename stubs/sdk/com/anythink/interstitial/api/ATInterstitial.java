// Stand-in for TopOn (AnyThink) SDK: com.anythink.interstitial.api.ATInterstitial. A shown ad stays up for the
// entry's showMs (a video ad plays that long) or until watchMs; with "click" the user taps it
// half-way. Every callback arrives later on the main looper.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import standin.AdInventory;
import standin.TopOnCache;
import standin.TopOnFill;

public class ATInterstitial {
    private final TopOnCache cache;
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        cache = new TopOnCache(context, placementId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady() {
        return cache.isReady();
    }

    public ATAdStatusInfo checkAdStatus() {
        return cache.status();
    }

    public void load() {
        cache.load(new TopOnFill.Callback() {
            @Override
            public void onFilled(TopOnFill.Fill fill) {
                if (listener != null) {
                    listener.onInterstitialAdLoaded();
                }
            }

            @Override
            public void onFailed(AdError adError) {
                if (listener != null) {
                    listener.onInterstitialAdLoadFail(adError);
                }
            }
        });
    }

    /** Does nothing when no ad is cached. */
    public void show(Activity activity) {
        // The activity argument is never used, so no screen opens here, while TopOn's
        // ATInterstitial shows the ad in an activity started from it.
        TopOnFill.Fill fill = cache.take();
        if (fill == null) {
            return;
        }
        final ATAdInfo info = fill.adInfo;
        final boolean video = "1".equals(fill.entry.optString("materialType", "2"));
        long showMs = fill.entry.optLong("showMs", 1000);
        long watchMs = Math.min(fill.entry.optLong("watchMs", showMs), showMs);
        AdInventory.later(0, () -> {
            if (listener == null) return;
            listener.onInterstitialAdShow(info);
            if (video) listener.onInterstitialAdVideoStart(info);
        });
        if (fill.entry.optBoolean("click")) {
            AdInventory.later(watchMs / 2, () -> {
                if (listener != null) listener.onInterstitialAdClicked(info);
            });
        }
        AdInventory.later(watchMs, () -> {
            if (listener == null) return;
            if (video && watchMs >= showMs) listener.onInterstitialAdVideoEnd(info);
            listener.onInterstitialAdClose(info);
        });
    }
}
