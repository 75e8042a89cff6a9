/*
 * Starts Getui push only when SystemUtil.getPackageId returns "ihuaben", ignoring case. Any other
 * or null id skips push, and setup exceptions are printed, not thrown.
 */
package com.talnedex.bootstrap.initialization;

import android.app.Application;

import com.getui.reactnativegetui.GetuiModule;
import com.talnedex.util.SystemUtil;

/*
个推初始化
 */
public class GetuiInitalizer extends BaseInitializer {

    public GetuiInitalizer(Application app) {
        super(app);
    }

    @Override
    public void initialize() {
        try {
            String packageId = SystemUtil.getPackageId(application);
            if ( !"ihuaben".equalsIgnoreCase(packageId) ) {
                return;
            }

            GetuiModule.initPush(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
