/*
 * Registers CustomActionModeCallback, built with the React context, as this package's only native
 * module, and contributes no view managers.
 */
package com.talnedex.module.input;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.yourapp.CustomActionModeCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomActionModePackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {

        return Arrays.<NativeModule>asList(new CustomActionModeCallback(reactContext));

    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {

        // An empty list, because the package adds modules only.
        return new ArrayList<>();

    }

}
