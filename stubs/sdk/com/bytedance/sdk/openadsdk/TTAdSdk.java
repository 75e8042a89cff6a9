// Stand-in for Pangle's (com.bytedance.sdk.openadsdk) TTAdSdk: init checks the app id and answers later on
// the main looper; getAdManager hands out the ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();
    private static volatile boolean initSuccess;

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        AdInventory.later(() -> {
            if (config == null || config.getAppId() == null || config.getAppId().trim().isEmpty()) {
                initSuccess = false;
                callback.fail(4000, "appId is empty");
            } else {
                MANAGER.config = config;
                initSuccess = true;
                callback.success();
            }
        }, 50);
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
