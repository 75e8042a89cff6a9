/*
 * Native module "QQGroupAndroid" that appends a group key to a fixed URI prefix, whose
 * percent-encoded web URL ends with k=, and starts the resulting intent only if some installed
 * activity can handle it.
 */
package com.talnedex.module.qq;

import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * Opens QQ's join-group page for a group key through QQ's documented intent.
 */
public class QQGroupModule extends ReactContextBaseJavaModule {

    private static final String NAME = "QQGroupAndroid";

    private static final String JOIN_GROUP_URL = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D";

    public QQGroupModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * 发起添加群流程，key 由QQ群官网生成；未安装QQ或安装的版本不支持时 resolve false
     */
    @ReactMethod
    public void joinQQGroup(String key, Promise promise) {
        Intent intent = new Intent();
        // The key is appended as given, without encoding, so it must already be valid in a URL.
        intent.setData(Uri.parse(JOIN_GROUP_URL + key));
        // The application context has no task to start into, so NEW_TASK is required for
        // startActivity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checking for a handler first avoids the ActivityNotFoundException that startActivity
        // would throw.
        if (intent.resolveActivity(getReactApplicationContext().getPackageManager()) == null) {
            promise.resolve(false);
            return;
        }
        getReactApplicationContext().startActivity(intent);
        promise.resolve(true);
    }
}
