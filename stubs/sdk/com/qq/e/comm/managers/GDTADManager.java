// Stand-in for GDT (Tencent Youlianghui, com.qq.e) SDK: GDTADManager (init, and the dialog that offers to install or open
// apps that GDT ads downloaded). The downloaded apps come from the local ad inventory's
// "gdt": {"apps": [{"name": ..., "installed": bool}]}. The dialog shows over the resumed activity,
// found among the activities the process runs (ActivityThread's records), so it does not matter
// when the SDK was initialised.
package com.qq.e.comm.managers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.qq.e.ads.dfa.GDTAppDialogClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.Map;

import standin.AdInventory;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();
    private String appId;

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean initWith(Context context, String appId) {
        if (this.appId == null) {
            this.appId = appId;
        }
        return true;
    }

    /** The resumed activity among those ActivityThread holds, or null. */
    private static Activity resumedActivity() {
        try {
            Object thread = Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null);
            Field records = thread.getClass().getDeclaredField("mActivities");
            records.setAccessible(true);
            Field resumed = Activity.class.getDeclaredField("mResumed");
            resumed.setAccessible(true);
            for (Object record : ((Map<?, ?>) records.get(thread)).values()) {
                Field field = record.getClass().getDeclaredField("activity");
                field.setAccessible(true);
                Activity activity = (Activity) field.get(record);
                if (activity != null && resumed.getBoolean(activity)) {
                    return activity;
                }
            }
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        return null;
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
        Activity activity = resumedActivity();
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
