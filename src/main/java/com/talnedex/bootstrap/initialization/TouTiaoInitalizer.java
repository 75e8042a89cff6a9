/*
 * Initializes TTAdSdk only when the TOUTIAO_AD_APPID meta-data value is non-blank. The config
 * combines fixed display and process options with a custom controller whose answers all come from
 * one authorization check. The outcome is reported through a callback that only logs it, and
 * exceptions during setup are printed instead of propagated.
 */
package com.talnedex.bootstrap.initialization;

import android.app.Application;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.talnedex.util.UserAgreementUtil;

public class TouTiaoInitalizer extends BaseInitializer {

    public TouTiaoInitalizer(Application application) {
        super(application);
    }

    @Override
    public void initialize() {
        try {
            String appId = getMetaData("TOUTIAO_AD_APPID");
            if (appId != null && !appId.trim().isEmpty()){
                // Read once and captured as a final local, so a later change in authorization is
                // not seen by this controller until initialize runs again.
                final boolean isAuthorized = UserAgreementUtil.isAuthorized();
                TTAdConfig ttAdConfig = new TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(false)
                        .appName(getPackageName())
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .allowShowPageWhenScreenLock(true)
                        .debug(false)
                        .supportMultiProcess(false)
                        .customController(new TTCustomController() {
                            @Override
                            public boolean isCanUseLocation() {
                                return isAuthorized;
                            }

                            @Override
                            public boolean alist() {
                                return isAuthorized;
                            }

                            @Override
                            public boolean isCanUsePhoneState() {
                                return isAuthorized;
                            }
                        })
                        .build();
                // Uses the application context rather than whatever context the initializer was
                // given, so the SDK holds no Activity.
                TTAdSdk.init(application.getApplicationContext(), ttAdConfig, new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        // Logs the SDK's own isInitSuccess value alongside the callback.
                        Log.i("TTAdSdk.init::", "success: "+ TTAdSdk.isInitSuccess());
                    }

                    @Override
                    public void fail(int code, String msg) {
                        Log.i("TTAdSdk.init::", "fail:  code = " + code + " msg = " + msg);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
