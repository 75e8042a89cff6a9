/*
 * Native module that JS reaches under the name UMengShareAndroid. Its two share calls read a
 * ReadableMap of options, build the panel's list of platforms and open the UMeng share panel for a
 * web link or an image. Both run their work on the current activity's UI thread. The constructor
 * registers the module for activity events, so results from activities started during sharing are
 * handed to the share SDK through onActivityResult. Other methods move the app to the background,
 * report whether notifications are enabled, open the system notification settings, and register
 * font files with React Native's font manager.
 */
package com.talnedex.module.umeng;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.views.text.ReactFontManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

public class UMengShareModule extends ReactContextBaseJavaModule implements ActivityEventListener {

    public UMengShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // This registration is what makes onActivityResult below get called; without it the share
        // SDK would not receive the results of activities started during a share.
        reactContext.addActivityEventListener(this);
    }

    @ReactMethod
    public void share(final ReadableMap options) {
      // The permission request and the share panel are UI work, and the bridge calls @ReactMethod
      // methods off the main thread, so all of it is posted to the activity's UI thread.
      getCurrentActivity().runOnUiThread(new Runnable() {
              @Override
              public void run() {
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                      // The permission request runs only when the system says a rationale should
                      // be shown for fine location, which is after one denial without "don't ask
                      // again". On first use, or after a permanent denial, nothing is requested.
                      // The request is asynchronous and the panel below opens without waiting for
                      // its answer.
                      boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(getCurrentActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
                      if (showRationale) {
                          String[] permissions = new String[]{
                                  Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION,
                                  Manifest.permission.CALL_PHONE,Manifest.permission.READ_LOGS,Manifest.permission.READ_PHONE_STATE,
                                  Manifest.permission.SET_DEBUG_APP,Manifest.permission.SYSTEM_ALERT_WINDOW,Manifest.permission.GET_ACCOUNTS,
                                  Manifest.permission.WRITE_APN_SETTINGS };
                          ActivityCompat.requestPermissions(getCurrentActivity(), permissions, 100);
                      }
                  }

                  String displayList = options.getString("displayList");
                  SHARE_MEDIA share_medias[] = null;
                  // A null or empty displayList selects the four default platforms. Otherwise each
                  // comma-separated name must match a SHARE_MEDIA constant exactly, because
                  // valueOf is case-sensitive and split keeps spaces. For example, "QQ,WEIXIN"
                  // gives [QQ, WEIXIN], but "QQ, WEIXIN" throws IllegalArgumentException on "
                  // WEIXIN".
                  if (displayList == null || displayList.length() == 0) {
                      share_medias =
                              new SHARE_MEDIA[]{SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE};
                  } else {
                      String arr[] = displayList.split(",");
                      share_medias = new SHARE_MEDIA[arr.length];
                      for (int i = 0; i < arr.length; i++) {
                          share_medias[i] = SHARE_MEDIA.valueOf(arr[i]);
                      }
                  }

                  // The link and the description text are read without a hasKey check, while the
                  // title and the thumbnail are set only when their keys are present.
                  UMWeb web = new UMWeb(options.getString("url"));
                  if (options.hasKey("title")) {
                      web.setTitle(options.getString("title"));
                  }
                  if (options.hasKey("imageUrl")) {
                      UMImage image = new UMImage(getCurrentActivity(), options.getString("imageUrl"));
                      web.setThumb(image);  //分享图标
                  }
                  web.setDescription(options.getString("text"));

                  ShareAction shareAction = new ShareAction(getCurrentActivity())
                          .setDisplayList(share_medias).withMedia(web);
                  // open() only shows the panel with the chosen platforms; the share itself starts
                  // after the user picks one.
                  shareAction.open();
              }
          });
    }

    @ReactMethod
    public void shareImage(final ReadableMap options) {
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike share, any failure in here, including an unknown platform name, is caught
                // and only printed, so JS sees no error.
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(getCurrentActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
                        if (showRationale) {
                            String[] permissions = new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.CALL_PHONE,Manifest.permission.READ_LOGS,Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.SET_DEBUG_APP,Manifest.permission.SYSTEM_ALERT_WINDOW,Manifest.permission.GET_ACCOUNTS,
                                    Manifest.permission.WRITE_APN_SETTINGS };
                            ActivityCompat.requestPermissions(getCurrentActivity(), permissions, 100);
                        }
                    }

                    String displayList = options.getString("displayList");
                    SHARE_MEDIA share_medias[] = null;
                    if (displayList == null || displayList.length() == 0) {
                        share_medias =
                                new SHARE_MEDIA[]{SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE};
                    } else {
                        String arr[] = displayList.split(",");
                        share_medias = new SHARE_MEDIA[arr.length];
                        for (int i = 0; i < arr.length; i++) {
                            share_medias[i] = SHARE_MEDIA.valueOf(arr[i]);
                        }
                    }

                    // The image source is chosen in order: imageUrl first, then a local imageUri.
                    // With neither key present the method returns without opening the panel.
                    UMImage image = null;
                    if (options.hasKey("imageUrl")) {
                        image = new UMImage(getCurrentActivity(), options.getString("imageUrl"));
                    } else if (options.hasKey("imageUri")) {
                        String imageUri = options.getString("imageUri").replaceAll("file://", "");
                        image = new UMImage(getCurrentActivity(), new File(imageUri));
                    }else {
                        return ;
                    }
                    if (options.hasKey("title")) {
                        image.setTitle(options.getString("title"));
                    }
                    // Here the text is attached as separate share text next to the image, whereas
                    // share puts it into the web link's description.
                    new ShareAction(getCurrentActivity())
                            .setDisplayList(share_medias).withText(options.getString("text")).withMedia(image).open();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Every activity result, whatever its request code, is forwarded to the share SDK.
        UMShareAPI.get(getCurrentActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @ReactMethod
    public void moveTaskToBack() {
        // With no current activity the call does nothing. moveTaskToBack(true) sends the whole
        // task to the background without finishing it, whichever activity is on top.
        final Activity activity = getCurrentActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.moveTaskToBack(true);
                }
            });
        }
    }

    @ReactMethod
    public void areNotificationsEnabled(Promise promise) {
        try {
          // Resolves with a boolean taken from the application context, so no activity is needed.
          // It rejects only if the lookup throws.
          promise.resolve(NotificationManagerCompat.from(getReactApplicationContext()).areNotificationsEnabled());
        } catch (Exception e) {
          promise.reject(e);
        }
    }

    @ReactMethod
    public void openNotificationSettings() {
        final Activity activity = getCurrentActivity();
        if (activity != null) {
            final Intent intent = new Intent();
            // NEW_TASK lets the settings screen start as its own task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Both branches use the same action. API 26 and later pass the package under
            // Settings.EXTRA_APP_PACKAGE, and earlier versions pass it under the plain
            // "app_package" and "app_uid" extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, activity.getApplicationInfo().uid);
            } else {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", activity.getPackageName());
                intent.putExtra("app_uid", activity.getApplicationInfo().uid);
            }
            // The screen is started only when some activity resolves the intent; otherwise the
            // call silently does nothing.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            activity.startActivity(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @ReactMethod
    public void setAndroidFont(String fontFamily, String path) {
        // Unlike setFont, the caller chooses the family name and gets no result back. Only the
        // NORMAL style slot of that family is filled.
        Typeface typeface = Typeface.createFromFile(path);
        ReactFontManager.getInstance().setTypeface(fontFamily, Typeface.NORMAL, typeface);
    }

    @ReactMethod
    public void setFont(String path, Promise promise) {
        try {
            TTFAnalyzer analyzer = new TTFAnalyzer();
            // The family name comes from TTFAnalyzer. The promise resolves with it so JS can pass
            // the same name as fontFamily. A file Typeface cannot read rejects.
            String fontFamily = analyzer.getTtfFontName(path);
            Typeface typeface = Typeface.createFromFile(path);
            ReactFontManager.getInstance().setTypeface(fontFamily, Typeface.NORMAL, typeface);
            promise.resolve(fontFamily);
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @Override
    public String getName() {
        // JS finds the module under this name, for example NativeModules.UMengShareAndroid.
        return "UMengShareAndroid";
    }
}
