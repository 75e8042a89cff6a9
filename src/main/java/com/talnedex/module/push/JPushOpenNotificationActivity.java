/*
 * Trampoline activity opened from a push notification: it passes the "extras" string to
 * JPushOpenNotificationModule and finishes without showing UI.
 */
package com.talnedex.module.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class JPushOpenNotificationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JPushOpenNotificationModule.process(this, getIntent().getStringExtra("extras"));
        super.finish();
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Also reports redelivered intents to the push auto-track helper.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
