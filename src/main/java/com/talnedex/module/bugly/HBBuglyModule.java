/*
 * Exposes one React Native method, log, which forwards a JavaScript string to BuglyCustomLog at
 * info level.
 */
package com.talnedex.module.bugly;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.bugly.library.BuglyCustomLog;

public class HBBuglyModule extends ReactContextBaseJavaModule {

    private static final String TAG = "HBBuglyModule";

    public HBBuglyModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "HBBuglyModule";
    }

    @ReactMethod
    public void log(String logStr) {
        // Each entry is tagged with TAG, the same text getName returns as the module's JavaScript
        // name.
        BuglyCustomLog.i(TAG, logStr);
    }
}
