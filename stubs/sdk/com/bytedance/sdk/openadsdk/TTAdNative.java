// Stand-in for Pangle's (com.bytedance.sdk.openadsdk) TTAdNative: loads splash, reward video, feed and
// express ads from the local ad inventory; answers arrive later on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    private static final int NO_FILL = 20001;
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    /**
     * Ads come from the local inventory after a fixed 50 ms delay, where Pangle fetches them from
     * its ad servers.
     */
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener) {
        AdInventory.later(() -> {
            JSONObject entry = AdInventory.find(adSlot.getCodeId());
            if (entry == null) {
                listener.onError(NO_FILL, "没有广告");
            } else {
                listener.onSplashAdLoad(new TTSplashAd(context, entry));
            }
        }, 50);
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        AdInventory.later(() -> {
            JSONObject entry = AdInventory.find(adSlot.getCodeId());
            if (entry == null) {
                listener.onError(NO_FILL, "没有广告");
                return;
            }
            TTRewardVideoAd ad = new TTRewardVideoAd(entry);
            listener.onRewardVideoAdLoad(ad);
            // Both cached callbacks fire right after the load callback with nothing downloaded,
            // while Pangle sends them only once the video file is cached.
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        }, 50);
    }

    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        AdInventory.later(() -> {
            JSONObject entry = AdInventory.find(adSlot.getCodeId());
            if (entry == null) {
                listener.onError(NO_FILL, "没有广告");
                return;
            }
            List<TTFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, adSlot.getAdCount()); i++) {
                ads.add(new TTFeedAd(entry));
            }
            listener.onFeedAdLoad(ads);
        }, 50);
    }

    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        AdInventory.later(() -> {
            JSONObject entry = AdInventory.find(adSlot.getCodeId());
            if (entry == null) {
                listener.onError(NO_FILL, "没有广告");
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, adSlot.getAdCount()); i++) {
                ads.add(new TTNativeExpressAd(context, entry, adSlot));
            }
            listener.onNativeExpressAdLoad(ads);
        }, 50);
    }
}
