// Stand-in for Pangle's (com.bytedance.sdk.openadsdk) TTRewardVideoAd: showing it plays a short "video"
// on the main looper, verifies the reward and closes.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import org.json.JSONObject;

public class TTRewardVideoAd {
    private final JSONObject entry;
    private RewardAdInteractionListener listener;
    private boolean showed;

    TTRewardVideoAd(JSONObject entry) {
        this.entry = entry;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        if (listener == null || showed) {
            return;
        }
        showed = true;
        if (activity == null) {
            AdInventory.later(() -> listener.onVideoError(), 50);
            return;
        }
        AdInventory.later(() -> listener.onAdShow(), 50);
        // No video page opens: one second later the stub completes, verifies the reward and
        // closes, where Pangle plays the video in its own activity.
        AdInventory.later(() -> {
            listener.onVideoComplete();
            listener.onRewardVerify(true, entry.optInt("rewardAmount", 1), entry.optString("rewardName", "reward"), 0, "");
            listener.onAdClose();
        }, 1000);
    }
}
