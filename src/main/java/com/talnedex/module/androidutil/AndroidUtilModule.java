/*
 * Device and app utilities for React Native JavaScript under the name AndroidUtil. They cover
 * memory and status bar queries, permission and notification checks, crash reporter user ids and
 * test crashes, cache size and cleanup, installed launcher apps, agreement state, process exit and
 * manifest metadata. Most methods answer through a Promise or Callback; getMetaData returns its
 * string synchronously. The cache methods walk the files dir, the cache dir and, when external
 * storage is mounted, the external cache dir. They do this through the recursive helpers
 * getFolderSize and deleteDir.
 */
package com.talnedex.module.androidutil;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.talnedex.util.SystemUtil;
import com.talnedex.util.UserAgreementUtil;
import com.tencent.bugly.library.Bugly;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.List;

public class AndroidUtilModule extends ReactContextBaseJavaModule {

  private static final int PERMISSION_REQUEST_CODE = 100;

  private ReactApplicationContext reactContext;

  public AndroidUtilModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
    // The status bar height is read once here; later calls only return this cached pixel value.
    initStatusBarHeight();
  }

  /**
   * Field initializers run before the constructor body, so this 0 does not overwrite the height
   * set by initStatusBarHeight. It stays 0 if the dimen resource is not found.
   */
  private int statusBarHeight = 0;

  private Promise permissionPromise;

  @Override
  public String getName() {
    return "AndroidUtil";
  }


  @ReactMethod
  public static void getRemainMemory(Promise promise) {
    try {
      Runtime info = Runtime.getRuntime();
      int maxMemory = (int) (info.maxMemory() / 1024 / 1024);
      int allocatedMemory = (int) ((info.totalMemory() - info.freeMemory()) / 1024 / 1024);
      Log.i("MemoryInfo", "最大内存: " + maxMemory + "MB, 已用内存: " + allocatedMemory + "MB");
      WritableMap writableMap = Arguments.createMap();
      writableMap.putInt("remainMemory", maxMemory - allocatedMemory);
      promise.resolve(writableMap);
    } catch (Exception e) {
      // The promise is rejected first; then the exception is rethrown wrapped in a
      // RuntimeException.
      promise.reject("error", e.getMessage());
      throw new RuntimeException(e);
    }
  }

  private void initStatusBarHeight() {
    int resourceId = this.reactContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      statusBarHeight = this.reactContext.getResources().getDimensionPixelSize(resourceId);
    }
  }

  @ReactMethod
  public void getStatusBarHeight(Callback callback) {
    // Passes a pixel value, so JavaScript receives 0 when the resource was missing.
    callback.invoke(statusBarHeight);
  }


  @ReactMethod
  public void hasPermissions(String check, Promise promise) {
    // Empty input means there is nothing to check and counts as granted. Otherwise check is a
    // comma-separated list, and the first denied entry stops the loop.
    if (TextUtils.isEmpty(check)) {
      promise.resolve(true);
    } else {
      Context context = getCurrentActivity().getApplicationContext();
      String[] permissions = check.split(",");
      boolean granted = true;
      for (String permission: permissions) {
        // On API 24 and later, each entry is judged only by whether notifications are enabled for
        // the app, whatever its name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
          boolean notificationSwitch = notificationManager.areNotificationsEnabled();
          if (!notificationSwitch) {
            granted = false;
            break;
          }
        } else {
          int op = -1;
          AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
          ApplicationInfo ai = context.getApplicationInfo();
          String packageName = context.getPackageName();
          int uid = ai.uid;
          Class<?> appOpsClass = null;
          // reflection failures leave the permission counted as granted
          try {
            // Below API 24, each entry must name a static int field of AppOpsManager. Its value is
            // passed as the op to checkOpNoThrow with the app's uid and package, and any result
            // other than MODE_ALLOWED denies.
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field field = appOpsClass.getDeclaredField(permission);
            int value = field.getInt(Integer.class);
            Object result = checkOpNoThrowMethod.invoke(manager, value, uid, packageName);
            op = Integer.parseInt(result.toString());
          } catch (InvocationTargetException e) {
            e.printStackTrace();
            continue;
          } catch (IllegalAccessException e) {
            e.printStackTrace();
            continue;
          } catch (NoSuchMethodException e) {
            e.printStackTrace();
            continue;
          } catch (NoSuchFieldException e) {
            e.printStackTrace();
            continue;
          } catch (ClassNotFoundException e) {
            e.printStackTrace();
            continue;
          }
          if (op != AppOpsManager.MODE_ALLOWED) {
            granted = false;
            break;
          }
        }
      }
      promise.resolve(granted);
    }
  }

  @ReactMethod
  public void initBuglyUserinfo(String userId, Promise promise) {
    // An empty userId skips the update; the promise resolves true either way.
    if (!TextUtils.isEmpty(userId)) {
      Bugly.updateUserId(this.reactContext, userId);
    }
    promise.resolve(true);
  }

  @ReactMethod
  public void getCacheFilesSize(Promise promise) {
    try {
      // 应用的数据存在  /data/data 目录下,故获取以下路径的文件大小
      long fileSize = getFolderSize(this.reactContext.getFilesDir());
      fileSize += getFolderSize(this.reactContext.getCacheDir());
      // 外部存储缓存目录
      if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
        fileSize += getFolderSize(this.reactContext.getExternalCacheDir());
      }
      String allSize = getFormatSize(fileSize);
      WritableMap params = Arguments.createMap();
      params.putString("allSize", allSize);
      promise.resolve(params);
    } catch (Exception e) {
      promise.reject("-1", e.getMessage());
    }
  }

  @ReactMethod
  public void cleanCacheFiles(Promise promise) {
    try {
      // 清除  /data/data 目录下的相关文件数据
      deleteDir(this.reactContext.getFilesDir());
      deleteDir(this.reactContext.getCacheDir());
      // 清除外部存储缓存
      if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
        deleteDir(this.reactContext.getExternalCacheDir());
      }
      // Resolves true whether or not deleteDir removed every entry, since its return values are
      // not checked.
      promise.resolve(true);
    } catch (Exception e) {
      promise.reject("-1", e.getMessage());
    }
  }


  /**
   * 清除缓存文件
   */
  private static boolean deleteDir(File dir) {
    // Deletes depth-first, so each directory is empty before its own delete. The first child that
    // fails to delete stops the walk and returns false, leaving later siblings and this directory
    // in place.
    if (dir != null && dir.isDirectory()) {
      String[] children = dir.list();
      for (int i = 0; i < children.length; i++) {
        boolean success = deleteDir(new File(dir, children[i]));
        if (!success) {
          return false;
        }
      }
    }
    return dir.delete();
  }

  /**
   * 获取文件大小
   */
  public static long getFolderSize(File file) {
    // Sums file lengths recursively. Any exception, such as a null directory or a listFiles call
    // that returns null, ends the scan and returns what was summed so far, which is 0 at the
    // start.
    long size = 0;
    try {
      File[] fileList = file.listFiles();
      for (int i = 0; i < fileList.length; i++) {
        // 如果下面还有文件
        if (fileList[i].isDirectory()) {
          size = size + getFolderSize(fileList[i]);
        } else {
          size = size + fileList[i].length();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return size;
  }

  /**
   * Divides by 1024 until the next unit would drop below 1, then rounds half up to two decimals.
   * For 1536 bytes, kiloByte is 1.5 and megaByte is below 1, so it returns "1.50KB". Under 1024
   * bytes the raw double is printed, e.g. "512.0Byte(s)".
   */
  public static String getFormatSize(double size) {
    double kiloByte = size / 1024;
    if (kiloByte < 1) {
      return size + "Byte(s)";
    }
    double megaByte = kiloByte / 1024;
    if (megaByte < 1) {
      // Building from Double.toString keeps the shortest decimal form, so 1.5 is rounded as
      // exactly 1.50 rather than from its binary expansion.
      BigDecimal result = new BigDecimal(Double.toString(kiloByte));
      return result.setScale(2, BigDecimal.ROUND_HALF_UP)
              .toPlainString() + "KB";
    }
    double gigaByte = megaByte / 1024;
    if (gigaByte < 1) {
      BigDecimal result = new BigDecimal(Double.toString(megaByte));
      return result.setScale(2, BigDecimal.ROUND_HALF_UP)
              .toPlainString() + "MB";
    }
    double teraBytes = gigaByte / 1024;
    if (teraBytes < 1) {
      BigDecimal result = new BigDecimal(Double.toString(gigaByte));
      return result.setScale(2, BigDecimal.ROUND_HALF_UP)
              .toPlainString() + "GB";
    }
    BigDecimal result = new BigDecimal(teraBytes);
    return result.setScale(2, BigDecimal.ROUND_HALF_UP)
            .toPlainString() + "TB";
  }

  @ReactMethod
  public void getInstalledApps(Promise promise) {
    try {
      // Lists launcher activities, so an app with two launcher activities appears twice.
      Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
      mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

      PackageManager pm = getReactApplicationContext().getPackageManager();
      List<ResolveInfo> list = pm.queryIntentActivities(mainIntent, 0);

      WritableArray appPackageList = Arguments.createArray();
      WritableArray appNameList = Arguments.createArray();

      for (ResolveInfo resolveInfo : list) {
        ApplicationInfo applicationInfo = resolveInfo.activityInfo.applicationInfo;
        boolean isSystemApp = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        boolean isUpdatedSystemApp = (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
        // Both preinstalled and updated system apps are dropped. Each package and its label are
        // pushed at the same index of the two arrays.
        if (!isSystemApp && !isUpdatedSystemApp) {
          String packageName = resolveInfo.activityInfo.packageName;
          String appName = resolveInfo.loadLabel(pm).toString();
          appPackageList.pushString(packageName);
          appNameList.pushString(appName);
        }
      }

      WritableMap params = Arguments.createMap();
      params.putArray("appPackageList", appPackageList);
      params.putArray("appNameList", appNameList);
      params.putInt("code", 0);

      promise.resolve(params);
    } catch (Exception e) {
      promise.reject("ERROR", e.getMessage());
    }
  }

  @ReactMethod
  public void buglyTest(String type, Promise promise){
    // Each known type triggers a test crash with its own code; any other string does nothing and
    // still resolves true.
    switch (type){
      case "java":
        Bugly.testCrash(100);
        break;
      case "native":
        Bugly.testCrash(101);
        break;
      case "anr":
        Bugly.testCrash(102);
        break;
    }
    promise.resolve(true);
  }

  @ReactMethod
  public void isAgreementAuthorized(Promise promise) {
    try {
      promise.resolve(UserAgreementUtil.isAuthorized());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  public void agreeAgreement(Promise promise) {
    // Needs a current activity, because the application is taken from it.
    UserAgreementUtil.agreeAuthorized(getCurrentActivity().getApplication());
    promise.resolve(true);
  }

  @ReactMethod
  public void closeApp() {
    // Ends the process at once without resolving anything back to JavaScript.
    System.exit(0);
  }

  @ReactMethod
  public void getDeviceBrand(Promise promise) {
    try {
      String brandName = SystemUtil.getDeviceBrand();
      // A failure while reading the brand resolves an empty string instead of rejecting.
      promise.resolve(brandName);
    } catch (Exception e) {
      e.printStackTrace();
      promise.resolve("");
    }
  }

  /**
   * Runs synchronously on the JavaScript thread and returns the value directly. It falls back to
   * the application context when no activity is attached, and a missing application or any failure
   * yields an empty string.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  public String getMetaData(String key) {
    try {
      Application app;
      Activity currentActivity = getCurrentActivity();
      if(currentActivity != null) {
        app = currentActivity.getApplication();
      } else {
        app = (Application) this.getReactApplicationContext().getApplicationContext();
      }

      if(app == null) {
        return "";
      }

      return SystemUtil.getMetaData(app, key);
    } catch (Exception e) {
      Log.e("AndroidUtilModule", "getMetaData error: " + e.getMessage());
      return "";
    }
  }
}
