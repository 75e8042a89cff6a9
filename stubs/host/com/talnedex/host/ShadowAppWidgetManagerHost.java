package com.talnedex.host;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Host stand-in: Robolectric's AppWidgetManager updates widgets by id only; an update by provider
 * (updateAppWidget(ComponentName, RemoteViews)) goes to every widget of that provider, as on a device.
 */
@Implements(AppWidgetManager.class)
public class ShadowAppWidgetManagerHost extends ShadowAppWidgetManager {
    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
