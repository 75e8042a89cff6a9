/*
 * Exposes ad helper calls to React Native JavaScript: an open-or-install dialog from the ad SDK, a
 * debug tools screen, and an ad availability check by placement id. Each method answers through a
 * Promise, with either a result map or a boolean. hasAd asks AdFactory.hasAd about each id and
 * calls AdFactory.loadAd for any id that reports no ad.
 */
package com.talnedex.module.adtools;

import android.content.Intent;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.talnedex.module.ad.AdFactory;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.union.tools.ToolsActivity;

public class AdToolsModule extends ReactContextBaseJavaModule {

  private ReactApplicationContext reactContext;

  public AdToolsModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
  }

  @Override
  public String getName() {
    return "AdToolsModule";
  }

  @ReactMethod
  public void openOrInstallApp(Promise promise) {
    // The dialog is shown on the UI thread. The map is filled either by the SDK callback when the
    // user acts, or right away when the SDK returns 0.
    UiThreadUtil.runOnUiThread(() -> {
      WritableMap writableMap = Arguments.createMap();
      int res = GDTAdSdk.getGDTAdManger().showOpenOrInstallAppDialog( actionType  -> {
        int code;
        String msg;
        // Action 1 maps to code 0 with an empty msg. Action 2 and any other value map to code -1,
        // each with its own message.
        if (actionType == 1) {
          code = 0;
          msg = "";
        } else if (actionType == 2) {
          code = -1;
          msg = "用户取消安装";
        } else {
          code = -1;
          msg = "未知错误";
        }
        writableMap.putInt("code", code);
        writableMap.putString("msg", msg);
        promise.resolve(writableMap);
      });
      // 0 means no app is available to install or open
      if (res == 0) {
        writableMap.putInt("code", -1);
        writableMap.putString("msg", "没有可以安装或激活的应用");
        promise.resolve(writableMap);
      }
    });

  }

  @ReactMethod
  public void tencentAdDebug(Promise promise) {
    try {
      getCurrentActivity().runOnUiThread(() -> {
        getCurrentActivity().startActivity(new Intent(getCurrentActivity(), ToolsActivity.class));
      });
      // Resolves as soon as the start is posted to the UI thread, before the activity actually
      // opens.
      promise.resolve(true);
    } catch (Exception e) {
      promise.reject(e);
    }
  }

  @ReactMethod
  public void hasAd(String params, Promise promise) {
    try {
      if(TextUtils.isEmpty(params)) {
        promise.resolve(false);
        return;
      }
      // For "a,,b" the empty middle entry is skipped. The loop never stops early, so a load is
      // started for every missing id, and the result is true only if every id already had an ad.
      if (params.contains(",")) {
        String[] placeIds = params.split(",");
        boolean hasAll = true;
        for(String placeId: placeIds) {
          if(!TextUtils.isEmpty(placeId)) {
            boolean hasOrLoad = hasOrLoadAd(placeId);
            if (!hasOrLoad) {
              hasAll = false;
            }
          }
        }
        promise.resolve(hasAll);
      } else {
        promise.resolve(hasOrLoadAd(params));
      }
    } catch(Exception e) {
      promise.reject("-1", e.getMessage());
    }
  }

  private boolean hasOrLoadAd(String placeId) {
    if(TextUtils.isEmpty(placeId)) {
      return false;
    }
    if (!AdFactory.hasAd(placeId)) {
      AdFactory.loadAd(placeId);
      return false;
    } else {
      return true;
    }
  }
}
