/*
 * Initializes the GDT ad manager with the GDT_AD_APP_ID meta-data value, skipping it when the
 * value is null or blank; any exception is printed and never reaches the caller.
 */
package com.talnedex.bootstrap.initialization;

import android.app.Application;

import com.qq.e.comm.managers.GDTADManager;

public class GDTAdInitalizer extends BaseInitializer {

    public GDTAdInitalizer(Application application) {
        super(application);
    }

    @Override
    public void initialize() {
        try {
            String appId = getMetaData("GDT_AD_APP_ID");
            if (appId != null && !appId.trim().isEmpty()) {
                GDTADManager.getInstance().initWith(application.getApplicationContext(), appId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
