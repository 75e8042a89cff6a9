// Stand-in for GDT (Tencent Youlianghui, com.qq.e) SDK: GDTADManager (init, and the dialog that offers to install or open
// apps that GDT ads downloaded). The downloaded apps come from the local ad inventory's
// "gdt": {"apps": [{"name": ..., "installed": bool}]}. The dialog shows in the resumed activity,
// which the manager follows from initWith on.
package com.qq.e.comm.managers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.qq.e.ads.dfa.GDTAppDialogClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.AdInventory;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private String appId;
    private Activity resumed;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean initWith(Context context, String appId) {
        if (this.appId != null) {
            return true;
        }
        this.appId = appId;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) { resumed = activity; }
            @Override public void onActivityPaused(Activity activity) { if (resumed == activity) resumed = null; }
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
        return true;
    }

    /** The app id from initWith, or null (stand-in plumbing). */
    public String getAppId() {
        return appId;
    }

    /**
     * Returns 0 when there is nothing to offer (or the SDK is not initialised, or no activity is
     * showing); otherwise shows the dialog and returns 1, and the listener hears the button later.
     */
    public int showOpenOrInstallAppDialog(final GDTAppDialogClickListener listener) {
        JSONObject gdt = AdInventory.root().optJSONObject("gdt");
        JSONArray apps = gdt == null ? null : gdt.optJSONArray("apps");
        Activity activity = resumed;
        if (appId == null || activity == null || apps == null || apps.length() == 0) {
            return 0;
        }
        JSONObject app = apps.optJSONObject(0);
        boolean installed = app.optBoolean("installed");
        new AlertDialog.Builder(activity)
                .setTitle(app.optString("name"))
                .setMessage(installed ? "应用已安装，是否打开？" : "应用已下载，是否安装？")
                .setPositiveButton(installed ? "打开" : "安装", (dialog, which) -> listener.onButtonClick(1))
                .setNegativeButton("取消", (dialog, which) -> listener.onButtonClick(2))
                .show();
        return 1;
    }
}
