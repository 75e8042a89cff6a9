// Stand-in for Baidu's (com.baidu.mobads) BaiduNativeManager: loads feed ads from the local ad inventory.
package com.baidu.mobads.sdk.api;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeManager {
    private final String adPlaceId;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    /**
     * This stub ignores the request parameters, whereas Baidu applies them to the feed request.
     */
    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        AdInventory.later(() -> {
            JSONObject entry = AdInventory.find(adPlaceId);
            if (entry == null) {
                listener.onNoAd(3040215, "no fill");
                return;
            }
            List<NativeResponse> list = new ArrayList<>();
            list.add(new XAdNativeResponse(entry));
            listener.onNativeLoad(list);
        }, 50);
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNoAd(int code, String msg);

        void onNativeFail(int code, String msg);

        void onLpClosed();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }
}
