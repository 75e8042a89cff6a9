/*
 * Home-screen widget provider that draws every placed widget from one layout with a fixed
 * background and makes a tap anywhere on it open MainActivity with a "whence" extra of "widget".
 * The other lifecycle callbacks log their names. Two of them write the widget's placement flag
 * through WidgetModule.setWidgetState: false when the last instance is removed, true when an
 * instance's options change.
 */
package com.talnedex.module.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.talnedex.MainActivity;
import com.talnedex.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class ReadWidget extends AppWidgetProvider {




    private static final String ACTION_CLICK = "com.example.widget.ACTION_CLICK";
    /**
     * Fixed request code shared by every PendingIntent built here. Together with
     * FLAG_UPDATE_CURRENT, repeated calls reuse one pending activity intent and refresh its extras
     * rather than adding new ones.
     */
    final int requestCode = 2001;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.i("lifecycle","onReceive");
        // Each widget id gets its own freshly built RemoteViews with the same background and click
        // target, because the views are pushed one id at a time.
        for (int appWidgetId : appWidgetIds) {


            // 获取布局文件
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

            // 设置 Widget 的背景
            views.setInt(R.id.widget_layout, "setBackgroundResource", R.drawable.widget_background);

            views.setOnClickPendingIntent(R.id.widget_layout, getPendingIntent(context));

            // 更新 Widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * Builds the tap target for the widget root. The tracking helper hooks run before and after
     * PendingIntent.getActivity with the same arguments, so the two branches differ only in their
     * flags.
     */
    private PendingIntent getPendingIntent(Context context) {

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("whence", "widget");
        PendingIntent pendingIntent;

        // From Android 12 a PendingIntent must declare its mutability or creation fails, so
        // FLAG_IMMUTABLE is added there. Older versions get FLAG_UPDATE_CURRENT alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            PushAutoTrackHelper.hookIntentGetActivity(context, requestCode, intent, flags);
            pendingIntent = PendingIntent.getActivity(context, requestCode, intent, flags);
            PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, requestCode, intent, flags);
            return pendingIntent;
        } else {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            PushAutoTrackHelper.hookIntentGetActivity(context, requestCode, intent, flags);
            pendingIntent = PendingIntent.getActivity(context, requestCode, intent, flags);
            PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, requestCode, intent, flags);
            return pendingIntent;
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Log.i("lifecycle","onReceive");
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
        Log.i("lifecycle","onRestored");
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Log.i("lifecycle","onDeleted");
    }

    @Override
    public void onEnabled(Context context) {
        Log.i("lifecycle","onEnabled");
        RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
    }
    @Override
    public void onDisabled(Context context) {
        Log.i("lifecycle","onDisabled");
        // Runs once no instances remain, so the stored flag is cleared. The write is dropped if
        // WidgetModule has not been constructed yet.
        WidgetModule.setWidgetState(false);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        Log.i("lifecycle","onAppWidgetOptionsChanged");
        // Any option change on an instance, such as a resize, sets the flag to true. Like the
        // false case, it is stored only once WidgetModule holds a context.
        WidgetModule.setWidgetState(true);
    }

}
