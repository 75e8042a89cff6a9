/*
 * Forwards notification taps to JavaScript as a routeRedirect device event that carries the
 * notification's extras. The React context lives in a static field set by the constructor. That
 * field is how the static process call from the trampoline activity tells whether the React side
 * exists yet. If it does not, process launches MainActivity and emits after a delay.
 */
package com.talnedex.module.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.talnedex.MainActivity;

public class JPushOpenNotificationModule extends ReactContextBaseJavaModule {

    private static final String KEY_EXTRAS = "extras";
    private static final String EVENT_NAME = "routeRedirect";
    /**
     * Null until React Native constructs this module; nothing here clears it afterwards.
     */
    private static ReactApplicationContext reactContext;

    public JPushOpenNotificationModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    /**
     * 打开应用
     * @param context
     * @param extras
     */
    public static void process(Activity context, String extras) {
        if (reactContext == null) {
            Context applicationContext = context.getApplicationContext();
            Intent intent = new Intent(applicationContext, MainActivity.class);
            context.startActivity(intent);
            // The handler is bound to the calling thread's looper. The 3000 ms wait lets
            // MainActivity start; if the context is still null when the handler fires,
            // dispatchRoute drops the event.
            Handler handler = new Handler();
            handler.postDelayed(() -> {
                dispatchRoute(extras);
            }, 3000);
        } else {
           dispatchRoute(extras);
        }
    }

    /**
     * 通知前端跳转
     * @param extras
     */
    private static void dispatchRoute(String extras) {
        try {
            if (reactContext == null)
                return;
            WritableMap params = Arguments.createMap();
            // A null or empty extras string still emits the event, only with an empty map.
            if (!TextUtils.isEmpty(extras)) {
                params.putString(KEY_EXTRAS, extras);
            }
            // Any failure while emitting is caught and printed, so a notification tap never
            // crashes the trampoline.
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(EVENT_NAME, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public String getName() {
        return "JPushOpenNotificationAndroid";
    }
}
