/*
 * Bridges payment and agreement signing from React Native JavaScript. pay runs the payment SDK's
 * PayTask.payV2 on a new thread and wraps its result in HuaBenAlipayPayResult. On the success
 * status it resolves with the order number; otherwise it rejects with the status as the code. sign
 * opens the given URL with an ACTION_VIEW intent, resolves with the agreement number, and then
 * starts MainActivity.
 */
package com.talnedex.module.alipay;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.talnedex.MainActivity;

import java.util.Map;

public class HuabenAlipayModule extends ReactContextBaseJavaModule {

  private static final String NAME = "HuabenAlipayAndroid";

  private static final String CODE_SUCCESS = "9000";
  private static final String CODE_USER_CANCELED = "6001";

  private static final String TAG = HuabenAlipayModule.class.getSimpleName();

  public HuabenAlipayModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public void pay(ReadableMap params, Promise promise) {
    if (!params.hasKey("orderInfo")) {
      promise.reject("-1", "orderInfo is null");
    } else {
      // payV2 is called synchronously and its result is read right after, so the call runs on its
      // own thread instead of the bridge thread.
      new Thread(() -> {
        String orderInfo = params.getString("orderInfo");
        PayTask alipay = new PayTask(getCurrentActivity());

        Map<String, String> result = alipay.payV2(orderInfo, true);
        Log.e(TAG, JSONObject.toJSONString(result));

        HuaBenAlipayPayResult alipayResult = new HuaBenAlipayPayResult(result);
        String resultStatus = alipayResult.getResultStatus();

        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(CODE_SUCCESS, resultStatus)) {
          String resultString = alipayResult.getResult();
          JSONObject json = JSONObject.parseObject(resultString);
          // The success payload may nest its fields under this key. When the key is absent the
          // top-level object is read directly, and a missing out_trade_no yields an empty
          // orderNum.
          if (json.containsKey("alipay_trade_app_pay_response")) {
            json = json.getJSONObject("alipay_trade_app_pay_response");
          }

          String outTradeNo = "";
          if (json.containsKey("out_trade_no")) {
            outTradeNo = json.getString("out_trade_no");
          }

          WritableMap writableMap = Arguments.createMap();
          writableMap.putString("orderNum", outTradeNo);
          promise.resolve(writableMap);
        } else {
          String errMsg;

          // The rejection code is the raw resultStatus. Only the user-canceled status gets a fixed
          // message; every other status carries the result object's text.
          if (TextUtils.equals(CODE_USER_CANCELED, resultStatus)) {
            errMsg = "支付未完成";
          } else {
            errMsg = alipayResult.toString();
          }

          promise.reject(resultStatus, errMsg);
        }


      }).start();
    }
  }

  @ReactMethod
  public void sign(ReadableMap params, Promise promise) {

    if (params.hasKey("url") && params.hasKey("agreementNo")) {
      new Thread(() -> {
        try {
          // getInt reads agreementNo as an int, so a value of another type throws here and the
          // promise is rejected.
          int agreementNo = params.getInt("agreementNo");

          String url = params.getString("url");
          getCurrentActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

          Log.e(TAG, "promise");
          WritableMap writableMap = Arguments.createMap();
          writableMap.putInt("agreementNo", agreementNo);
          // Resolves as soon as the intent is started, so success means the URL was handed off,
          // not that signing finished.
          promise.resolve(writableMap);
        } catch (Exception e) {
          Log.e(TAG, "ERROR", e);
          promise.reject(e);
        }
      }).start();
      Log.e(TAG, "END");
    } else {
      promise.reject("-1", "url OR agreementNo is null");
    }


    // Runs on the calling thread right after the worker thread starts or the promise is rejected,
    // so it is not ordered against the URL intent.
    toMainActivity();
  }

  private void toMainActivity() {
    getCurrentActivity().startActivity(new Intent(getCurrentActivity(), MainActivity.class));
  }
}
