// Stand-in for ShanYan's com.chuanglan.shanyan_sdk.OneKeyLoginManager. Init keeps the app id and
// the application context and answers later on the main looper, as the SDK does: code 0 when an
// app id was given, -1 when it is empty. No carrier is reached: openLoginAuth opens the page built from the config it was given
// (view.ShanYanOneKeyActivity), and a tap on its login button answers that one-key login is not
// available here. Taps on the app's custom views reach the app's code.
package com.chuanglan.shanyan_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chuanglan.shanyan_sdk.listener.InitListener;

import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;

public class OneKeyLoginManager {
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    /** The application context, set by init. */
    Context context;
    ShanYanUIConfig uiConfig;
    boolean isFinish;
    OpenLoginAuthListener openLoginAuthListener;
    OneKeyLoginListener oneKeyLoginListener;
    Activity authActivity;

    private String appId;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String id, InitListener listener) {
        this.context = context.getApplicationContext();
        appId = id;
        System.out.println("sdk OneKeyLoginManager.init appId=" + id);
        final int code = TextUtils.isEmpty(id) ? -1 : 0;
        final String result = code == 0 ? "inited; one-key login is not available here" : "appId is empty";
        new Handler(Looper.getMainLooper()).post(() -> {
            System.out.println("sdk OneKeyLoginManager init callback code=" + code + " " + result);
            listener.getInitStatus(code, result);
        });
    }

    public void setAuthThemeConfig(ShanYanUIConfig uiConfig) {
        this.uiConfig = uiConfig;
    }

    public void openLoginAuth(boolean isFinish, OpenLoginAuthListener openLoginAuthListener,
                              OneKeyLoginListener oneKeyLoginListener) {
        if (context == null) {
            openLoginAuthListener.getOpenLoginAuthStatus(1004, "{\"innerDesc\":\"ShanYan SDK is not initialised\"}");
            return;
        }
        this.isFinish = isFinish;
        this.openLoginAuthListener = openLoginAuthListener;
        this.oneKeyLoginListener = oneKeyLoginListener;
        Intent intent = new Intent(context, ShanYanOneKeyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void finishAuthActivity() {
        if (authActivity != null) {
            authActivity.finish();
            authActivity = null;
        }
    }

    // for the page
    public ShanYanUIConfig getUiConfig() {
        return uiConfig;
    }

    public void onPageOpened(Activity activity) {
        authActivity = activity;
        if (openLoginAuthListener != null) {
            openLoginAuthListener.getOpenLoginAuthStatus(1000, "{\"innerDesc\":\"page opened\"}");
        }
    }

    public void onLoginClicked(Activity activity) {
        if (oneKeyLoginListener != null) {
            oneKeyLoginListener.getOneKeyLoginStatus(1023, "{\"innerDesc\":\"one-key login is not available here\"}");
        }
        if (isFinish) {
            finishAuthActivity();
        }
    }

    public void onPageClosed(Activity activity) {
        if (authActivity == activity) {
            authActivity = null;
        }
    }
}
