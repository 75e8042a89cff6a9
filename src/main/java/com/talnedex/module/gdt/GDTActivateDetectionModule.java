/*
 * Exposes one React Native method, startingTest, which moves to the UI thread and asks the GDT SDK
 * manager to show its open-or-install app dialog. The listener logs the index of the clicked
 * button, and an info message is logged when the call returns 0. JS reaches the module by the name
 * getName returns.
 */
package com.talnedex.module.gdt;

import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.qq.e.ads.dfa.GDTAppDialogClickListener;
import com.qq.e.comm.managers.GDTAdSdk;

import javax.annotation.Nonnull;

public class GDTActivateDetectionModule extends ReactContextBaseJavaModule {
    private static final String NAME = "gdtActivateDetectionModule";
    ReactApplicationContext reactContext;
    public GDTActivateDetectionModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }



    @ReactMethod
    public void startingTest(){
       // The dialog call is posted to the UI thread because React methods run on the native
       // modules thread, not the main thread.
       UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int ret = GDTAdSdk.getGDTAdManger().showOpenOrInstallAppDialog(new GDTAppDialogClickListener() {
                    @Override
                    public void onButtonClick(int i) {
                        Log.d("startingTest", "onButtonClick:" + i);
                    }
                });

                if (ret == 0) {
                    Log.i("startingTest", "没有可以安装或激活的应用");
                }
            }
        });
    }

    @Nonnull
    @Override
    public String getName() {
        return NAME;
    }
}
