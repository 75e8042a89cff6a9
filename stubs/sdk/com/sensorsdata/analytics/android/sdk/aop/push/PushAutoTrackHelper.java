// Stand-in for SensorsData's com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
// (push click auto-tracking), the members the push code calls: it logs what it would track.
package com.sensorsdata.analytics.android.sdk.aop.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PushAutoTrackHelper {
    private static final String TAG = "PushAutoTrackHelper";

    public static void onNewIntent(Object activity, Intent intent) {
        Log.d(TAG, "onNewIntent " + intent);
    }

    public static void hookIntentGetActivity(Context context, int requestCode, Intent intent, int flags) {
        Log.d(TAG, "hookIntentGetActivity " + intent);
    }

    public static void hookPendingIntentGetActivity(PendingIntent pendingIntent, Context context, int requestCode, Intent intent, int flags) {
        Log.d(TAG, "hookPendingIntentGetActivity " + intent);
    }
}
