// Stand-in for Pangle's (com.bytedance.sdk.openadsdk) TTFeedAd: a feed ad.
package com.bytedance.sdk.openadsdk;

import org.json.JSONObject;

public class TTFeedAd extends TTNativeAd {
    TTFeedAd(JSONObject entry) {
        super(entry);
    }
}
