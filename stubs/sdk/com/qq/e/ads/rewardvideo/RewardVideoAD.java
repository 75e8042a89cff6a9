// Stand-in for GDT's (com.qq.e) RewardVideoAD: fills from the local ad inventory; showing it plays a
// short "video" on the main looper, then rewards and closes.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdInventory;
import com.qq.e.comm.util.VideoAdValidity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {
    private static final long EXPIRE_MS = 30 * 60 * 1000;
    private final String posId;
    private final RewardVideoADListener listener;
    private JSONObject entry;
    private long loadedAt;
    private boolean cached;
    private boolean showed;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        AdInventory.later(() -> {
            entry = AdInventory.find(posId);
            if (entry == null) {
                listener.onError(new AdError(5004, "没有广告"));
                return;
            }
            loadedAt = SystemClock.elapsedRealtime();
            listener.onADLoad();
            cached = true;
            listener.onVideoCached();
        }, 50);
    }

    public VideoAdValidity checkValidity() {
        if (showed) {
            return VideoAdValidity.SHOWED;
        }
        if (SystemClock.elapsedRealtime() - loadedAt > EXPIRE_MS) {
            return VideoAdValidity.OVERDUE;
        }
        return cached ? VideoAdValidity.VALID : VideoAdValidity.NONE_CACHE;
    }

    public void showAD() {
        if (entry == null || showed) {
            return;
        }
        showed = true;
        // No player opens in this stub: showAD only fires show and expose after 50 ms, then
        // completion, reward and close after one second, and onADClick is never called; GDT plays
        // the video full screen.
        AdInventory.later(() -> {
            listener.onADShow();
            listener.onADExpose();
        }, 50);
        AdInventory.later(() -> {
            listener.onVideoComplete();
            Map<String, Object> reward = new HashMap<>();
            reward.put("transId", posId + "-" + loadedAt);
            listener.onReward(reward);
            listener.onADClose();
        }, 1000);
    }

    public Map<String, Object> getExts() {
        Map<String, Object> exts = new HashMap<>();
        if (entry != null) {
            exts.put("clickUrl", entry.optString("url"));
        }
        return exts;
    }
}
