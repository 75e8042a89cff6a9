/*
 * Calls enableDataCollect on the shared SensorsDataAPI instance, turning on its data collection;
 * exceptions from the call are printed and never reach the caller.
 */
package com.talnedex.bootstrap.initialization;

import android.app.Application;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

public class SensorsDataAuthorizedInitalizer extends BaseInitializer {

    public SensorsDataAuthorizedInitalizer(Application application) {
        super(application);
    }

    @Override
    public void initialize() {
        try {
            SensorsDataAPI.sharedInstance().enableDataCollect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
