/*
 * Runs a captcha dialog for React Native and settles one JavaScript promise with the challenge,
 * validate and seccode values it yields. showCaptcha stores the promise in a field and posts
 * executeGeeTest to the main thread, which builds the bind utility on the current activity and
 * opens the dialog with the listener. The listener's callbacks share that promise field and the
 * gt3GeetestUtils instance. The string form of gt3GetDialogResult caches the dialog result, and
 * gt3DialogSuccessResult then either finishes the dialog and resolves from that cache through a
 * callback, or closes it and rejects. Because the promise lives in one field, a second showCaptcha
 * call before the first settles replaces it.
 */
package com.talnedex.module.geetest;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.geetest.sdk.Bind.GT3GeetestBindListener;
import com.geetest.sdk.Bind.GT3GeetestUtilsBind;
import com.geetest.sdk.GTCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极验二次验证
 */
public class GeeTestModule extends ReactContextBaseJavaModule {

    /**
     * Promise of the latest showCaptcha call; writeParams and the listener settle whatever this
     * holds when they run.
     */
    private Promise promise;
    protected static final String NAME = "GeeTestAndroid";
    private static String TAG = "GeeTestModule";
    /**
     * Replaced on each executeGeeTest run; the listener's finish, close and setGtCallBack calls
     * act on the most recent instance.
     */
    private GT3GeetestUtilsBind gt3GeetestUtils;

    private String captchaURL = "https://www.storyapp.example/function/app/captcha/3.0";
    private String validateURL = "https://www.storyapp.example/function/app/validate/3.0";

    public GeeTestModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 第一个参数是Activity
     * 第二个URL是获取验证码的服务器URL
     * 第三个URL是提交二次验证参数的服务器URL
     */
    private void executeGeeTest() {


        // Runs on the main thread because showCaptcha posts it there; an exception from this or
        // the later setup calls is caught in that runnable and rejects the promise.
        gt3GeetestUtils = new GT3GeetestUtilsBind(getCurrentActivity());

        gt3GeetestUtils.setDebug(false);//设置debug模式
        //设置超时时间，单位毫秒
        gt3GeetestUtils.setTimeout(15000);

        //设置webview超时时间，单位毫秒
        gt3GeetestUtils.setWebviewTimeout(10000);

        //开启gt3BaseDialog，此时已经弹出验证码
        gt3GeetestUtils.getGeetest(getCurrentActivity(), captchaURL, validateURL, null, gt3GeetestBindListener);
        //设置dialog触摸
        gt3GeetestUtils.setDialogTouch(false);
    }

    /**
     * optString gives an empty string for a missing key, so only unparsable JSON rejects here.
     * Example: {"geetest_challenge":"a"} resolves with challenge a and empty validate and seccode.
     */
    private void writeParams(String result) {
        WritableMap params = Arguments.createMap();
        JSONObject object = null;
        try {
            object = new JSONObject(result);
            //取出验证结果参数，交给RN做二次验证
            params.putString("geetest_challenge", object.optString("geetest_challenge"));
            params.putString("geetest_validate", object.optString("geetest_validate"));
            params.putString("geetest_seccode", object.optString("geetest_seccode"));

            promise.resolve(params);
        } catch (JSONException e) {
            e.printStackTrace();
            promise.reject(e);
        }

    }


    /**
     * Passed to getGeetest. The callbacks that settle the promise are the boolean overload of
     * gt3GetDialogResult (through writeParams), gt3DialogSuccessResult and gt3DialogOnError.
     */
    private GT3GeetestBindListener gt3GeetestBindListener = new GT3GeetestBindListener() {
        // Holds the raw result from gt3GetDialogResult(String) until the finish callback in
        // gt3DialogSuccessResult reads it.
        private String writeParam;

        /**
         * @description 关闭验证码时候的回调
         */
        @Override
        public void gt3CloseDialog(int num) {
            Log.i(TAG, "gt3CloseDialog-->num: " + num);
        }

        /**
         * @description 请求API1时附带的参数
         */
        @Override
        public Map<String, String> gt3CaptchaApi1() {
            Log.i(TAG, "gt3CaptchaApi1");
            Map<String, String> map = new HashMap<>();
            // The current epoch milliseconds, sent as a decimal string.
            map.put("time", System.currentTimeMillis() + "");
            return map;
        }

        /**
         * @description 第一次请求的返回结果
         */
        @Override
        public void gt3FirstResult(JSONObject jsonObject) {
            Log.i(TAG, "gt3FirstResult-->" + jsonObject);
        }

        /**
         * @description 验证码弹框准备完毕
         */
        @Override
        public void gt3DialogReady() {
            Log.i(TAG, "gt3DialogReady");
        }

        /**
         * @description 统计数据回调
         */
        @Override
        public void gt3GeetestStatisticsJson(JSONObject jsonObject) {
            Log.i(TAG, "gt3GeetestStatisticsJson-->" + jsonObject);
        }

        /**
         * @description 是否自定义二次验证流程
         * true表示要执行自定义的流程
         */
        @Override
        public boolean gt3SetIsCustom() {
            Log.i(TAG, "gt3SetIsCustom");
            return true;
        }

        /**
         * @description 弹出验证码之后的回调，保存验证结果
         */
        @Override
        public void gt3GetDialogResult(String result) {
            Log.i(TAG, "gt3GetDialogResult-->" + result);
            writeParam = result;
        }

        // The status flag is only logged: the result goes to writeParams regardless, and only then
        // is the dialog finished.
        @Override
        public void gt3GetDialogResult(boolean status, String result) {
            Log.i(TAG, "gt3GetDialogResult-->" + status + " ---- " + result);
            //将验证结果返回给RN，并结束验证
            writeParams(result);
            gt3GeetestUtils.gt3TestFinish();
        }

        /**
         * @description 二次验证时需要提交的参数
         */
        @Override
        public Map<String, String> gt3SecondResult() {
            Log.i(TAG, "gt3SecondResult");
            //需要传递到自己服务器的参数
            Map<String, String> params = new HashMap<String, String>();
            params.put("test", "test");
            return params;
        }


        @Override
        public void gt3DialogSuccessResult(String result) {
            Log.i(TAG, "gt3DialogSuccessResult-->" + result);
            // TextUtils.isEmpty also treats null as empty, so a null or empty result closes the
            // dialog and rejects.
            if (!TextUtils.isEmpty(result)) {
                try {
                    JSONObject object = new JSONObject(result);
                    //status 为"success"就是验证通过
                    String status = object.getString("status");
                    // getString throws when status is absent, which lands in the catch and
                    // rejects. Any other value, such as fail, closes the dialog and rejects with
                    // the whole result text.
                    if ("success".equals(status)) {
                        //验证成功，结束验证后把参数返回给调用方

                        gt3GeetestUtils.gt3TestFinish();
                        // Resolution waits for this callback, which uses the string cached by
                        // gt3GetDialogResult(String), or rejects with params is null when nothing
                        // was cached.
                        gt3GeetestUtils.setGtCallBack(new GTCallBack() {
                            @Override
                            public void onCallBack() {
                                //告知rn 回调结果
                                if (TextUtils.isEmpty(writeParam)) {
                                    promise.reject(new RuntimeException("params is null"));
                                } else {
                                    writeParams(writeParam);
                                }
                            }
                        });


                    } else {
                        //验证不通过
                        gt3GeetestUtils.gt3TestClose();
                        promise.reject(new RuntimeException(result));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    promise.reject(e);
                }
            } else {
                gt3GeetestUtils.gt3TestClose();
                promise.reject(new RuntimeException("result is empty"));
            }
        }

        /**
         * @description 弹出验证码时出错时调用
         */
        @Override
        public void gt3DialogOnError(String error) {
            Log.i(TAG, "gt3DialogOnError-->" + error);
            promise.reject(new RuntimeException(error));
        }
    };

    @ReactMethod
    public void showCaptcha(final Promise promise) {
        this.promise = promise;
        // Native module methods are not called on the UI thread, so the dialog setup is posted to
        // the main looper.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    executeGeeTest();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Rejects the parameter rather than the field, which a later call may already
                    // have replaced.
                    promise.reject(e);
                }
            }
        });
    }

    @Override
    public String getName() {
        return NAME;
    }
}
