// Stand-in for Tencent OCR's com.tencent.ocr.sdk.common.OcrSDKKit (init side): keeps and prints the
// config the app hands it.
package com.tencent.ocr.sdk.common;

import android.content.Context;

public class OcrSDKKit {
    private static final OcrSDKKit INSTANCE = new OcrSDKKit();
    private OcrSDKConfig config;

    public static OcrSDKKit getInstance() {
        return INSTANCE;
    }

    public void initWithConfig(Context context, OcrSDKConfig sdkConfig) {
        config = sdkConfig;
        System.out.println("sdk OcrSDKKit.initWithConfig " + sdkConfig);
    }
}
