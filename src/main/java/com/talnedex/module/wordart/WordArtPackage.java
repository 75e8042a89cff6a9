/*
 * Contributes one view manager, WordArtManager, and no native modules. A new manager is created
 * each time React Native asks for view managers.
 */
package com.talnedex.module.wordart;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WordArtPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The list is mutable, and each call returns a fresh one.
        List<ViewManager> views = new ArrayList<>();
        views.add(new WordArtManager());
        return views;
    }
}
