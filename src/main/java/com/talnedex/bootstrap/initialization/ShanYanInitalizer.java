/*
 * Initialises the one-key-login SDK with the app id from the SHANYAN_APP_ID manifest meta-data and
 * logs the status code and message that its init listener reports.
 */
package com.talnedex.bootstrap.initialization;

import android.app.Application;
import android.util.Log;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;

/**
 * 闪验一键登录初始化
 */
public class ShanYanInitalizer extends BaseInitializer {

    private static final String TAG = "ShanYanInitalizer";

    public ShanYanInitalizer(Application application) {
        super(application);
    }

    @Override
    public void initialize() {
        // Any exception from the SDK call is printed and swallowed, so it never propagates out of
        // initialize.
        try {
            OneKeyLoginManager.getInstance().init(application, getMetaData("SHANYAN_APP_ID"), new InitListener() {
                @Override
                public void getInitStatus(int code, String result) {
                    Log.i(TAG, "init::code=" + code + " result=" + result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
