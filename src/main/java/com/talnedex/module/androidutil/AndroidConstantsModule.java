/*
 * Builds the constants map that React Native exposes to JavaScript. It holds every application
 * meta-data entry, plus system name and version, package name, HTTP user agent, app version, brand
 * and model.
 */
package com.talnedex.module.androidutil;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.HashMap;
import java.util.Map;

public class AndroidConstantsModule extends ReactContextBaseJavaModule {
  private ReactApplicationContext reactContext;

  public AndroidConstantsModule(ReactApplicationContext reactContext) {
   super(reactContext);
   this.reactContext = reactContext;
  }

  @Override
  public String getName() {
      return "AndroidConstantsModule";
  }

  @Override
  public Map<String, Object> getConstants() {
    HashMap<String, Object> constants = new HashMap<>();
    PackageManager packageManager = this.reactContext.getPackageManager();
    String packageName = this.reactContext.getPackageName();

    String versionName = "not available";

    // If the package lookup fails, the "not available" version string is kept.
    try {
        PackageInfo pi = packageManager.getPackageInfo(packageName, 0);
        versionName = pi.versionName;
    } catch (Exception e) {
        e.printStackTrace();
    }
    
    ApplicationInfo ai = null;
    // Any failure here is printed, including an app with no meta-data bundle. Entries copied
    // before the failure stay in the map; the rest are left out.
    try {
        ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        Bundle bundle = ai.metaData;
        for (String key : bundle.keySet()) {
          constants.put(key, bundle.get(key));
        }
    } catch (Exception e) {
        e.printStackTrace();
    }

    // The fixed keys are put after the metadata, so a meta-data entry named like brand or bundleId
    // is overwritten.
    constants.put("systemName", "Android");
    constants.put("systemVersion", Build.VERSION.RELEASE);
    constants.put("bundleId", packageName);
    String userAgent = System.getProperty("http.agent");
    constants.put("userAgent", userAgent);
    constants.put("appVersion", versionName);
    constants.put("brand", Build.BRAND);
    constants.put("model", Build.MODEL);
    return constants;
  }
  
  

}
