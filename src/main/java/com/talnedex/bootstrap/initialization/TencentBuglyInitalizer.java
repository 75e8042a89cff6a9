/*
 * Starts Tencent Bugly crash reporting tagged with the device model, version name, version code,
 * the base class's channel and debug log level. Any exception during setup is printed and start-up
 * continues.
 */
package com.talnedex.bootstrap.initialization;

import android.app.Application;
import android.os.Build;

import com.talnedex.util.SystemUtil;
import com.tencent.bugly.library.Bugly;
import com.tencent.bugly.library.BuglyBuilder;
import com.tencent.bugly.library.BuglyLogLevel;

public class TencentBuglyInitalizer extends BaseInitializer {

    public TencentBuglyInitalizer(Application app) {
        super(app);
    }

    @Override
    public void initialize() {
        try {
            BuglyBuilder buglyBuilder = new BuglyBuilder("YOUR_BUGLY_APP_ID", "YOUR_BUGLY_APP_KEY");
            buglyBuilder.deviceModel = Build.MODEL;
            buglyBuilder.appVersion = SystemUtil.getVersionName(application);
            // buildNumber is a string field, so the numeric version code is converted, for example
            // 120 becomes "120".
            buglyBuilder.buildNumber = String.valueOf(SystemUtil.getVersionCode(application));
            buglyBuilder.appChannel = getChannel();
            buglyBuilder.logLevel = BuglyLogLevel.LEVEL_DEBUG;
            Bugly.init(application, buglyBuilder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
