/*
 * Bridges a promise-based face verification call from React Native JavaScript to the cloud face
 * verification SDK. Fields from the JS map are packed into the SDK's input data inside a Bundle,
 * the SDK is initialized with it, and only after its login callback succeeds is verification
 * started on the current activity. The promise is rejected on login failure, on a null or
 * unsuccessful result, or on an exception during setup, and resolved with liveRate and similarity
 * strings otherwise.
 */
package com.talnedex.module.faceverify;

import android.os.Bundle;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.contants.WbFaceVerifyResult;
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner;
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.ui.FaceVerifyStatus;

// 人脸识别模块代码
public class FaceVerifyModule extends ReactContextBaseJavaModule {

  /**
   * Kept so the later callbacks can pass it to init and look up the foreground activity when login
   * succeeds.
   */
  private ReactApplicationContext reactContext;

  public FaceVerifyModule(ReactApplicationContext context) {
    super(context);

    reactContext = context;
  }

  @Override
  public String getName() {
    // JavaScript reaches this module through NativeModules under this name.
    return "FaceVerifyAndroid";
  }

  // 启动人脸识别
  @ReactMethod
  public void faceVerify(ReadableMap params, final Promise promise) {
    try {
      String idRealName = params.getString("idRealName");
      String idNo = params.getString("idNo");
      String agreementNo = params.getString("agreementNo");
      // Each value is prefixed with its key, so lgt "116.3" and lat "39.9" give a location of
      // "lgt=116.3;lat=39.9".
      String clientIp = "IP=" + params.getString("clientIp");
      String lgt = "lgt=" + params.getString("lgt");
      String lat = "lat=" + params.getString("lat");
      String location = lgt + ";" + lat;
      String openApiAppId = params.getString("openApiAppId");
      String openApiNonce = params.getString("openApiNonce");
      String userId = params.getString("userId");
      String userSign = params.getString("userSign");
      // The mode is fixed here and cannot be chosen from JavaScript.
      FaceVerifyStatus.Mode verifyMode = FaceVerifyStatus.Mode.REFLECTION;
      String keyLicence = params.getString("keyLicence");

      Bundle extras = new Bundle();

      extras.putSerializable(
          "inputData",
          new WbCloudFaceVerifySdk.InputData(
              idRealName,
              "01",
              idNo,
              agreementNo,
              clientIp,
              location,
              openApiAppId,
              "1.0.0",
              openApiNonce,
              userId,
              userSign,
              verifyMode,
              keyLicence));
      // Failures are reported to JavaScript through the promise.
      extras.putBoolean("showFailPage", false);

      WbCloudFaceVerifySdk.getInstance()
          .init(
              reactContext,
              extras,
              new WbCloudFaceVeirfyLoginListner() {
                @Override
                public void onLoginSuccess() {
                  // Verification can only start after login succeeds, so it is launched from
                  // inside this callback.
                  WbCloudFaceVerifySdk.getInstance()
                      .startWbFaceVeirifySdk(
                          reactContext.getCurrentActivity(),
                          new WbCloudFaceVeirfyResultListener() {
                            @Override
                            public void onFinish(WbFaceVerifyResult wbFaceVerifyResult) {
                              if (wbFaceVerifyResult == null
                                  || !wbFaceVerifyResult.isSuccess()) {
                                // Any detail the SDK gives about the failure is dropped, and
                                // JavaScript always sees code "-1".
                                promise.reject(
                                    "-1", new RuntimeException("wbFaceVerifyResult error."));
                              } else {
                                WritableMap resultMap = Arguments.createMap();

                                String liveRate = wbFaceVerifyResult.getLiveRate();
                                String similarity = wbFaceVerifyResult.getSimilarity();

                                resultMap.putString("liveRate", liveRate);
                                resultMap.putString("similarity", similarity);

                                promise.resolve(resultMap);
                              }
                            }
                          });
                }

                @Override
                public void onLoginFailed(WbFaceError error) {
                  // The SDK's own error code and description are passed through to JavaScript.
                  promise.reject(error.getCode(), new RuntimeException(error.getDesc()));
                }
              });
    } catch (Exception e) {
      // Only catches what is thrown while the call is being set up, because exceptions inside the
      // later callbacks happen outside this try block.
      promise.reject(e);
    }
  }
}
