/*
 * Registers the picture selector's native module and the word-art view manager with React Native,
 * so both are available once this package is in the app's package list.
 */
package com.talnedex.module.picture;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.talnedex.module.wordart.WordArtManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PictureSelectorPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        // Creates a new module instance for each React context passed in.
        return Arrays.<NativeModule>asList(new PictureSelectorModule(reactApplicationContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> views = new ArrayList<>();
        views.add(new WordArtManager());
        return views;
    }
}
