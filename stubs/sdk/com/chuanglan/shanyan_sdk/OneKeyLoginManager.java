// Stand-in for ShanYan one-key login's com.chuanglan.shanyan_sdk.OneKeyLoginManager (init side):
// keeps the app id and answers init later on the main looper, as the SDK does: code 0 when an app
// id was given, -1 when it is empty. One-key login itself is not available here.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chuanglan.shanyan_sdk.listener.InitListener;

public class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private String appId;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String id, InitListener listener) {
        appId = id;
        System.out.println("sdk OneKeyLoginManager.init appId=" + id);
        final int code = TextUtils.isEmpty(id) ? -1 : 0;
        final String result = code == 0 ? "inited; one-key login is not available here" : "appId is empty";
        new Handler(Looper.getMainLooper()).post(() -> {
            System.out.println("sdk OneKeyLoginManager init callback code=" + code + " " + result);
            listener.getInitStatus(code, result);
        });
    }
}
