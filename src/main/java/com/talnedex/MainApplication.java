/*
 * Application entry point: builds the ReactNativeHost that loads the JS module "index" with
 * developer support off and takes its packages from PackageManager. In onCreate it initialises
 * SoLoader first, then runs SDKInitializer.
 */
package com.talnedex;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;
import com.talnedex.bootstrap.PackageManager;
import com.talnedex.bootstrap.SDKInitializer;

import java.util.List;

public class MainApplication extends Application implements ReactApplication {

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return PackageManager.getPackageList(MainApplication.this);
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // SoLoader must be ready before React Native loads its native libraries; the false
        // argument turns off native exopackage loading.
        SoLoader.init(this, /* native exopackage */ false);
        SDKInitializer.initialize(this);
    }
}
