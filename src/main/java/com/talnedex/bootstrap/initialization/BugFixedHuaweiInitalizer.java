/*
 * A start-up step whose initialize() is empty, so running it changes nothing.
 */
package com.talnedex.bootstrap.initialization;

import android.app.Application;

public class BugFixedHuaweiInitalizer extends BaseInitializer {

    public BugFixedHuaweiInitalizer(Application app) {
        super(app);
    }

    @Override
    public void initialize() {
    }
}
