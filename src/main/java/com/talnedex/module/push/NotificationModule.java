/*
 * Shows a single custom-layout notification for a book and chapter, with a cover loaded by Glide,
 * and lets JavaScript remove it again. pushNotification builds the tap intent, the channel and the
 * RemoteViews. It posts the notification only once the cover bitmap arrives, and the Glide
 * callbacks resolve or reject the promise. closeNotification cancels the same fixed id; the shared
 * static NotificationManagerCompat is created by the first push, so closing before any push simply
 * resolves.
 */
package com.talnedex.module.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.talnedex.MainActivity;
import com.talnedex.R;
import com.talnedex.util.LogUtil;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class NotificationModule extends ReactContextBaseJavaModule {
    /**
     * Static and set lazily by createNotificationForNormal, so it stays null until the first push.
     */
    private static NotificationManagerCompat notificationManager;
    private static ReactApplicationContext reactContext;
    /**
     * Posting and cancelling both use this id, so a new push replaces the previous notification
     * instead of adding a second one.
     */
    final int NOTIFICATION_ID = 1000;

    public NotificationModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @ReactMethod
    public void closeNotification(Promise promise) {
        try {
            if (notificationManager != null) {
                notificationManager.cancel(NOTIFICATION_ID);
            }
            promise.resolve(null);
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void pushNotification(String bookName, String chapterName, String avatarUrl, Promise promise) {
        try {
            // Errors thrown while building reject here; errors during image loading reject from
            // the Glide callbacks instead.
            createNotificationForNormal(bookName, chapterName, avatarUrl, promise);
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    private void createNotificationForNormal(String bookName, String chapterName, String avatarUrl, final Promise promise) {
        Intent intent = new Intent(reactContext, MainActivity.class);
        // This extra travels with the tap into MainActivity.
        intent.putExtra("arouseApp", true);
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        // Android 12 and later require every PendingIntent to declare its mutability, so
        // FLAG_IMMUTABLE is added there. FLAG_UPDATE_CURRENT refreshes the extras of an existing
        // pending intent with request code 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag |= PendingIntent.FLAG_IMMUTABLE;
        }
        // The auto-track hooks receive exactly the request code, intent and flags that getActivity
        // gets.
        PushAutoTrackHelper.hookIntentGetActivity(reactContext,1,intent,flag);
        PendingIntent pendingIntent = PendingIntent.getActivity(reactContext, 1, intent, flag);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, reactContext, 1,intent,flag);
        notificationManager = NotificationManagerCompat.from(reactContext);
        // The channel id "1" created here must match the id given to NotificationCompat.Builder
        // below, and IMPORTANCE_LOW means the channel makes no sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //如果在targetSDK为26或更高的版本上工作，你必须创建一个通知通道，设置该通道的重要性，并将其绑定到一个通知上。
            //否则，您的通知将无法看到(严重性:无)
            NotificationChannel notificationChannel = new NotificationChannel("1", "my_channel", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.enableLights(true);
            //设置指示灯的颜色
            notificationChannel.setLightColor(Color.GREEN);
            //设置角标 8.0新加入的特性，设置是否在app图标上显示新通知的个数
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Final because the Glide callback captures it, so the cover bitmap can be set on it
        // before the last build.
        final RemoteViews collapsed = new RemoteViews(reactContext.getPackageName(),
                R.layout.notification_item_view);
        // A null, empty or whitespace-only name leaves the layout's default text in place.
        if (bookName != null && !TextUtils.isEmpty(bookName.trim())) {
            collapsed.setTextViewText(R.id.bookNameTv, bookName);
        }
        if (chapterName != null && !TextUtils.isEmpty(chapterName.trim())) {
            collapsed.setTextViewText(R.id.chapterNameTv, chapterName);
        }
        // Night mode is read from the configuration at push time, so a later theme switch does not
        // recolour a notification that is already posted.
        boolean isDarkMode = (reactContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        if (isDarkMode) {
            collapsed.setTextColor(R.id.bookNameTv,Color.parseColor("#ffffff"));
            collapsed.setTextColor(R.id.chapterNameTv,Color.parseColor("#B3B1B1"));
        } else {
            collapsed.setTextColor(R.id.bookNameTv,Color.parseColor("#565656"));
            collapsed.setTextColor(R.id.chapterNameTv,Color.parseColor("#666666"));
        }

        // The builder is also final so the Glide callback can build and post the notification once
        // the cover is ready.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(reactContext, "1");
        builder.setDefaults(8)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("setContentTitle")
                .setContentText("setContentText")
                .setAutoCancel(true)
                .setCustomContentView(collapsed)
                .setContentIntent(pendingIntent)
                .build().flags = Notification.FLAG_AUTO_CANCEL;
        try {
            // The notification is posted only from the image callback, so if the avatar never
            // loads, nothing is shown and the promise rejects.
            Glide.with(reactContext)
                    .asBitmap()
                    .load(avatarUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // Setting the bitmap and posting both happen here, so a successful
                            // load settles the promise exactly once.
                            try {
                                collapsed.setImageViewBitmap(R.id.bookCoverIv, resource);//resource为已经加载好的Bitmap
                                notificationManager.notify(NOTIFICATION_ID, builder.build());
                                promise.resolve(null);
                            } catch (Exception e) {
                                LogUtil.log("Exception::", e.getMessage());
                                promise.reject(e);
                            }
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            // The message includes the requested URL, so JavaScript can tell which
                            // cover failed.
                            promise.reject("-1", "封面加载失败:" + avatarUrl);
                        }
                    });
        } catch (Exception e) {
            // Catches exceptions thrown while starting the Glide request, as opposed to load
            // failures, which arrive in onLoadFailed.
            LogUtil.log("Exception::", e.getMessage());
            promise.reject(e);
        }
    }

    @NonNull
    @Override
    public String getName() {
        // JavaScript reaches the module under this name, which starts with a lowercase letter.
        return "notificationModule";
    }
}
