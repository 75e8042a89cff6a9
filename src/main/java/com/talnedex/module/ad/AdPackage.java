/*
 * Registers the ad bridge with React Native. It provides three native modules for reward video,
 * interstitial ads and initialization, and two view managers for feed and splash ads. Each call
 * creates new instances, and the modules are built with the given context.
 */
package com.talnedex.module.ad;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告配置
 */
public class AdPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();

        modules.add(new AdRewardModule(reactContext));
        modules.add(new AdInterstitialModule(reactContext));
        modules.add(new AdInitLoadModule(reactContext));

        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> modules = new ArrayList<>();
        // View managers take no context here; each one receives its ThemedReactContext when a view
        // is created.
        modules.add(new AdFeedManager());
        modules.add(new AdSplashManager());
        return modules;
    }
}
