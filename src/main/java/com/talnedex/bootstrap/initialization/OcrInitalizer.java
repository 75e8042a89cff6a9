/*
 * Configures the Tencent OCR SDK for front-side ID card recognition with automatic or manual
 * capture, simplified Chinese and ID card cropping. The secret id and key are read from manifest
 * meta-data under the names held in API_KEY and API_SECRET. If either value is empty, a long toast
 * names the missing one and the SDK stays uninitialized.
 */
package com.talnedex.bootstrap.initialization;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.talnedex.util.SystemUtil;
import com.tencent.ocr.sdk.common.LanguageStyle;
import com.tencent.ocr.sdk.common.OcrModeType;
import com.tencent.ocr.sdk.common.OcrSDKConfig;
import com.tencent.ocr.sdk.common.OcrSDKKit;
import com.tencent.ocr.sdk.common.OcrType;

/**
 * 腾讯OCR
 */

public class OcrInitalizer extends BaseInitializer {

    /**
     * These hold meta-data names, not credentials; getApiKey and getSecretKey look up the values
     * stored under them.
     */
    private String API_KEY = "TENCENT_OCR_SECRET_ID";
    private String API_SECRET = "TENCENT_OCR_SECRET_KEY";

    public OcrInitalizer(Application app) {
        super(app);
    }

    @Override
    public void initialize() {
        try {

            // 识别模式
            OcrModeType modeType = OcrModeType.OCR_DETECT_AUTO_MANUAL;
            // 识别类型
            OcrType ocrType = OcrType.IDCardOCR_FRONT;
            String ak = getApiKey();
            String sk = getSecretKey();

            // Both checks run before the config is built, so initWithConfig is never reached with
            // an empty id or key.
            if (TextUtils.isEmpty(ak)) {
                Toast.makeText(application, "tencent ocr id null", Toast.LENGTH_LONG).show();
                return;
            }

            if (TextUtils.isEmpty(sk)) {
                Toast.makeText(application, "tencent ocr key null", Toast.LENGTH_LONG).show();
                return;
            }
            Log.i("IdcardOcrModule", "id:"+ak);
            OcrSDKConfig sdkConfig =
                    OcrSDKConfig.newBuilder(ak, sk, null)
                            .setOcrType(ocrType)
                            .setModeType(modeType)
                            .setLanguageStyle(LanguageStyle.SIMPLIFIED_CHINESE)
                            .setCropIdCard(true)
                            .build();
            // An exception from the builder or from init is printed and not rethrown, so start-up
            // goes on without OCR.
            OcrSDKKit.getInstance().initWithConfig(application, sdkConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取SecretKey
     */
    private String getSecretKey() {
        // Returns whatever SystemUtil.getMetaData gives for that name, and initialize treats an
        // empty result as missing.
        return SystemUtil.getMetaData(application, API_SECRET);
    }

    /**
     * 获取ApiKey
     */
    private String getApiKey() {
        return SystemUtil.getMetaData(application, API_KEY);
    }
}
