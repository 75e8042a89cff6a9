/*
 * Initializes the AdClient SDK with the application; any exception it throws is printed and never
 * reaches the caller.
 */
package com.talnedex.bootstrap.initialization;

import android.app.Application;

import com.velrizo.sdk.ad.AdClient;

public class ZhongGuanHuDongInitalizer extends BaseInitializer {

    public ZhongGuanHuDongInitalizer(Application application) {
        super(application);
    }

    @Override
    public void initialize() {
        try {
            AdClient.init(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
