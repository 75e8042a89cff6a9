// Stand-in for SensorsData's com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper:
// remembers the intents of notification PendingIntents and tracks $AppPushClick when one of them
// reaches an activity.
package com.sensorsdata.analytics.android.sdk.aop.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PushAutoTrackHelper {
    private static final List<Intent> HOOKED = new ArrayList<>();

    public static void hookIntentGetActivity(Context context, int requestCode, Intent intent, int flags) {
        if (intent != null) {
            synchronized (HOOKED) {
                HOOKED.add(new Intent(intent));
            }
        }
    }

    public static void hookPendingIntentGetActivity(PendingIntent pendingIntent, Context context, int requestCode, Intent intent, int flags) {
        hookIntentGetActivity(context, requestCode, intent, flags);
    }

    public static void onNewIntent(Object activity, Intent intent) {
        if (intent == null) {
            return;
        }
        boolean hooked = false;
        synchronized (HOOKED) {
            for (Intent known : HOOKED) {
                if (known.filterEquals(intent)) {
                    hooked = true;
                    break;
                }
            }
        }
        if (hooked) {
            try {
                JSONObject properties = new JSONObject();
                properties.put("$screen_name", activity.getClass().getName());
                SensorsDataAPI.sharedInstance().track("$AppPushClick", properties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
