/*
 * Registers this module's ad components with React Native. It supplies no native modules, and each
 * createViewManagers call returns a new list of four view managers, two of which
 * (BaiduBubbleManager and BaiduNativeManager) build Baidu feed-ad views from an appInfo prop.
 */
package com.talnedex.module.baidu;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.talnedex.module.baidu.banner.BaiduBannerManager;
import com.talnedex.module.baidu.splash.BaiduSplashManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

public class BaiduADPackage implements ReactPackage {

    @Override
    public @Nonnull
    List<NativeModule> createNativeModules(@Nonnull ReactApplicationContext reactContext) {
        // With no native modules, JavaScript reaches this package only through the view components
        // below.
        return Collections.emptyList();
    }

    @Override
    public @Nonnull List<ViewManager> createViewManagers(@Nonnull ReactApplicationContext reactContext) {
        List<ViewManager> viewManagers = new ArrayList<>();
        viewManagers.add(new BaiduBubbleManager());
        viewManagers.add(new BaiduNativeManager());
        viewManagers.add(new BaiduBannerManager());
        viewManagers.add(new BaiduSplashManager());
        return viewManagers;
    }

}
