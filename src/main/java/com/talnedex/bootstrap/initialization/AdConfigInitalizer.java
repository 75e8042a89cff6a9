/*
 * Registers a start-up step whose initialize() does nothing, so running it only constructs the
 * base class.
 */
package com.talnedex.bootstrap.initialization;

import android.app.Application;

public class AdConfigInitalizer extends BaseInitializer {

    private static final String TAG = "AdConfigInitalizer";

    public AdConfigInitalizer(Application app) {
        super(app);
    }

    @Override
    public void initialize() {
    }

}
