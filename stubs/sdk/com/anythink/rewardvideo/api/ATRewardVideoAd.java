// Stand-in for TopOn (AnyThink) SDK: com.anythink.rewardvideo.api.ATRewardVideoAd. A shown video plays for the
// entry's showMs; the user closes it at watchMs (default showMs): watched to the end, onReward
// comes before the close. Every callback arrives later on the main looper.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import standin.AdInventory;
import standin.TopOnCache;
import standin.TopOnFill;

public class ATRewardVideoAd {
    private final TopOnCache cache;
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        cache = new TopOnCache(context, placementId);
    }

    public void setAdListener(ATRewardVideoListener listener) {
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
                    listener.onRewardedVideoAdLoaded();
                }
            }

            @Override
            public void onFailed(AdError adError) {
                if (listener != null) {
                    listener.onRewardedVideoAdFailed(adError);
                }
            }
        });
    }

    /** Does nothing when no ad is cached. */
    public void show(Activity activity) {
        // The activity goes unused, since this stub opens no player and only schedules callbacks
        // by the entry's timings, unlike the SDK, which plays the video in an activity.
        TopOnFill.Fill fill = cache.take();
        if (fill == null) {
            return;
        }
        final ATAdInfo info = fill.adInfo;
        long showMs = fill.entry.optLong("showMs", 1000);
        long watchMs = fill.entry.optLong("watchMs", showMs);
        AdInventory.later(0, () -> {
            if (listener != null) listener.onRewardedVideoAdPlayStart(info);
        });
        if (fill.entry.optBoolean("click")) {
            AdInventory.later(Math.min(showMs, watchMs) / 2, () -> {
                if (listener != null) listener.onRewardedVideoAdPlayClicked(info);
            });
        }
        if (watchMs >= showMs) {
            AdInventory.later(showMs, () -> {
                if (listener != null) {
                    listener.onRewardedVideoAdPlayEnd(info);
                    listener.onReward(info);
                }
            });
        }
        AdInventory.later(watchMs, () -> {
            if (listener != null) listener.onRewardedVideoAdClosed(info);
        });
    }
}
