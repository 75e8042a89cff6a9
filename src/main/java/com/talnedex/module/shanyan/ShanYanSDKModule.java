/*
 * Native module "ShanYanSDK" that opens the login authorization page full-screen or as a dialog
 * and settles one promise from two SDK listeners. Each open method resets ConfigUtils.clickNumber
 * and passes the same promise both to the config builder and to open, so controls built there can
 * settle it as well. The open listener rejects on any code but 1000; the login listener closes the
 * page and resolves the result on 1000 and rejects otherwise.
 */
package com.talnedex.module.shanyan;

import android.util.Log;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * 闪验一键登录：拉起授权页（全屏 getCJSConfig 或弹窗 getEConfig）。点击“其他方式登录”时 promise 返回 true，
 * 一键登录成功时返回 token 结果，失败时 reject。
 */
public class ShanYanSDKModule extends ReactContextBaseJavaModule {

    private static final String TAG = "RN-ShanYan";

    public ShanYanSDKModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ShanYanSDK";
    }

    /**
     * 全屏授权页
     */
    @ReactMethod
    public void openLoginAuth(Promise promise) {
        // clickNumber is a static field of ConfigUtils, so it keeps its value between openings and
        // is zeroed here before each one.
        ConfigUtils.clickNumber = 0;
        open(ConfigUtils.getCJSConfig(getCurrentActivity(), promise), promise);
    }

    /**
     * 弹窗授权页
     */
    @ReactMethod
    public void openDialogLoginAuth(Promise promise) {
        ConfigUtils.clickNumber = 0;
        open(ConfigUtils.getEConfig(getCurrentActivity(), promise), promise);
    }

    /**
     * 关闭授权页
     */
    @ReactMethod
    public void finishAuthActivity() {
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    private void open(ShanYanUIConfig config, final Promise promise) {
        // The theme config is set before openLoginAuth so the page opened next uses this config.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(config);
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                Log.i(TAG, "getOpenLoginAuthStatus code=" + code + " result=" + result);
                // 1000 授权页拉起成功
                if (code != 1000) {
                    promise.reject(String.valueOf(code), result);
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                Log.i(TAG, "getOneKeyLoginStatus code=" + code + " result=" + result);
                // 1000 一键登录成功，result 中带 token
                if (code == 1000) {
                    // On success the page is closed from native code before resolving, so JS does
                    // not have to call finishAuthActivity.
                    OneKeyLoginManager.getInstance().finishAuthActivity();
                    promise.resolve(result);
                } else {
                    // React Native promises take only the first settlement, so if the open
                    // listener already rejected, this call has no effect.
                    promise.reject(String.valueOf(code), result);
                }
            }
        });
    }
}
