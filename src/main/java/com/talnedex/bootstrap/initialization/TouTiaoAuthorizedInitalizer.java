/*
 * Asks the TTAdSdk ad manager to request any permissions it still needs, using the application
 * context; exceptions are printed and never reach the caller.
 */
package com.talnedex.bootstrap.initialization;

import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TouTiaoAuthorizedInitalizer extends BaseInitializer {

    public TouTiaoAuthorizedInitalizer(Application application) {
        super(application);
    }

    @Override
    public void initialize() {
        try {
            TTAdSdk.getAdManager().requestPermissionIfNecessary(application.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
