package com.talnedex.module.sharevideo;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * One share target of ShareActivity: the app's label and icon and the activity that takes the video.
 */
public class ShareInfo {
    private String title;
    private ResolveInfo resolveInfo;
    private Drawable icon;

    public ShareInfo(String title, ResolveInfo resolveInfo, Drawable icon) {
        this.title = title;
        this.resolveInfo = resolveInfo;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public ResolveInfo getResolveInfo() {
        return resolveInfo;
    }

    public Drawable getIcon() {
        return icon;
    }
}
