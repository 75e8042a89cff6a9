/*
 * Scans the front of an identity card through the OCR SDK and hands the outcome to JavaScript
 * through SystemUtil.emitEvent under the name IDCARDOCR, not through the promise. startOCR first
 * rebuilds the UI config with initConfig, then starts entity OCR on the current activity. On
 * success, the captured image arrives as Base64, is decoded to a bitmap and saved by SystemUtil,
 * and the event map carries the saved file path with the ID number and name. Failures are written
 * only to the log.
 */
package com.talnedex.module.idcardocr;

import android.graphics.Bitmap;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.talnedex.R;
import com.talnedex.util.SystemUtil;
import com.talnedex.util.UIUtils;
import com.tencent.ocr.sdk.common.CustomConfigUi;
import com.tencent.ocr.sdk.common.ISdkOcrEntityResultListener;
import com.tencent.ocr.sdk.common.OcrSDKKit;
import com.tencent.ocr.sdk.common.OcrType;
import com.tencent.ocr.sdk.entity.IdCardOcrResult;
import com.tencent.ocr.sdk.entity.OcrProcessResult;

import java.io.IOException;

import javax.annotation.Nonnull;

public class IdcardOcrModule extends ReactContextBaseJavaModule {
    private static final String NAME = "IdcardOcrModule";
    private ReactApplicationContext reactContext;
    /**
     * Rebuilt by initConfig on every startOCR call before the SDK receives it.
     */
    private CustomConfigUi customConfigUi;
    private String TAG = IdcardOcrModule.class.getName();

    public IdcardOcrModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    protected void destroyOCR(Promise promise) {
    }


    @ReactMethod
    public void startOCR(Promise promise) {
        // Must run before the SDK call, since customConfigUi is handed to it and stays null until
        // the first initConfig.
        initConfig();
        //调用身份证正面识别
        OcrSDKKit.getInstance().startProcessOcrResultEntity(reactContext.getCurrentActivity(), OcrType.IDCardOCR_FRONT, customConfigUi, IdCardOcrResult.class, new ISdkOcrEntityResultListener<IdCardOcrResult>() {

            @Override
            public void onProcessSucceed(IdCardOcrResult ocrResult, OcrProcessResult ocrBaseResult) {
                try {
                    // The image is saved first so its path can travel with the text fields. An
                    // IOException from decoding or saving skips the event and is only logged.
                    Bitmap bitmap = UIUtils.base64ToBitmap(ocrBaseResult.getImageBase64Str());
                    String imagePath = SystemUtil.saveBitmapToFile(reactContext, bitmap);
                    String name = ocrResult.getName();
                    String number = ocrResult.getIdNum();
                    WritableMap params = Arguments.createMap();
                    params.putString("filePath", imagePath);
                    params.putString("idNumber", number);
                    params.putString("name", name);
                    SystemUtil.emitEvent(reactContext, "IDCARDOCR", params);
                    Log.e(TAG, "onProcessSucceed:" + imagePath);
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
            }

            @Override
            public void onProcessFailed(String errorCode, String message, OcrProcessResult ocrBaseResult) {
                // Only the error code and message are logged; nothing is emitted to JavaScript on
                // failure.
                Log.e(TAG, "errorCode:" + errorCode + " message:" + message);
            }

        });
    }

    private void initConfig() {
        // Supplies the app's drawables for the light on/off toggle, the take-picture button and
        // the album button.
        customConfigUi = new CustomConfigUi();
        customConfigUi.setLightImageResId(R.drawable.config_ocr_light_on, R.drawable.config_ocr_light_off);
        customConfigUi.setTakePicturesResId(R.drawable.config_ocr_take_pictures);
        customConfigUi.setImageSelectResId(R.drawable.config_ocr_photo_album);

    }


    @Nonnull
    @Override
    public String getName() {
        return NAME;
    }
}
