// Stand-in for Pangle's (com.bytedance.sdk.openadsdk) TTAdManager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdConfig config;

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    /**
     * Asks for the permissions the SDK reads (phone state, location) where the app's controller
     * allows them; requests need an activity, and this SDK's reads need none here, so nothing is
     * asked.
     */
    public void requestPermissionIfNecessary(Context context) {
    }
}
