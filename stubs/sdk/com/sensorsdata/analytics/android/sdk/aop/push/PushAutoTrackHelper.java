// Stand-in for SensorsData's com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
// (push click auto-tracking): called members only. No analytics SDK runs here, so the hooks
// around PendingIntent.getActivity leave the intent and the PendingIntent as they are.
package com.sensorsdata.analytics.android.sdk.aop.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class PushAutoTrackHelper {
    public static void hookIntentGetActivity(Context context, int requestCode, Intent intent, int flags) {
    }

    public static void hookPendingIntentGetActivity(PendingIntent pendingIntent, Context context, int requestCode, Intent intent, int flags) {
    }
}
