/*
 * Registers this package's native pieces with React Native. createNativeModules supplies the
 * reward-video and activate-detection modules, and createViewManagers supplies the banner, splash,
 * big-image, vertical-image and bubble view managers. JS reaches each one by the name its getName
 * method returns.
 */
package com.talnedex.module.gdt;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.talnedex.module.gdt.banner.GDTBannerManager;
import com.talnedex.module.gdt.feed.GDTVerticalImageManager;
import com.talnedex.module.gdt.nativead.GDTBigImageManager;
import com.talnedex.module.gdt.nativead.GDTBubbleManager;
import com.talnedex.module.gdt.splash.GDTSplashManagerOld;
import com.talnedex.module.gdt.video.GDTRewardVideoModule;

import java.util.ArrayList;
import java.util.List;

public class GDTPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        // Both modules receive the application context that React Native passes in to this call.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new GDTRewardVideoModule(reactApplicationContext));
        modules.add(new GDTActivateDetectionModule(reactApplicationContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        // The view managers take no context here; each obtains one when React asks it to create a
        // view instance.
        List<ViewManager> views = new ArrayList<>();
        views.add(new GDTBannerManager());
        views.add(new GDTSplashManagerOld());
        views.add(new GDTBigImageManager());
        views.add(new GDTVerticalImageManager());
        views.add(new GDTBubbleManager());
        return views;
    }
}
