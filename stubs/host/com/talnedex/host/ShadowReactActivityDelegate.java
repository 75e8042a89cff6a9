package com.talnedex.host;

import android.app.Activity;

import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Host stand-in: ReactActivity would start React Native's JS engine here, which cannot load on
 * this JVM. The activity shows an empty root view, and JsHost plays the JS side.
 */
@Implements(value = ReactActivityDelegate.class, isInAndroidSdk = false)
public class ShadowReactActivityDelegate {
    @RealObject
    private ReactActivityDelegate delegate;

    @Implementation
    protected void loadApp(String appKey) {
        Activity activity = org.robolectric.util.ReflectionHelpers.callInstanceMethod(delegate, "getPlainActivity");
        activity.setContentView(new ReactRootView(activity));
    }
}
