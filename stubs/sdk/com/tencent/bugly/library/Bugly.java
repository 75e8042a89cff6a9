// Stand-in for Tencent Bugly's com.tencent.bugly.library.Bugly: keeps the builder the app hands
// it, the user id and the custom log, and "reports" a test crash by printing a report with them
// instead of crashing the process (no Bugly server exists here).
package com.tencent.bugly.library;

import android.content.Context;

public class Bugly {
    private static BuglyBuilder builder;
    private static String userId;

    public static void init(Context context, BuglyBuilder buglyBuilder) {
        builder = buglyBuilder;
        System.out.println("sdk Bugly.init appId=" + buglyBuilder.appId + " model=" + buglyBuilder.deviceModel
                + " version=" + buglyBuilder.appVersion + " build=" + buglyBuilder.buildNumber
                + " channel=" + buglyBuilder.appChannel + " logLevel=" + buglyBuilder.logLevel);
    }

    public static void updateUserId(Context context, String id) {
        userId = id;
        System.out.println("sdk Bugly.updateUserId " + id);
    }

    /** 100 java crash, 101 native crash, 102 ANR: a report is made for the test instead of a crash. */
    public static void testCrash(int type) {
        String kind = type == 100 ? "java crash" : type == 101 ? "native crash" : type == 102 ? "anr" : "type " + type;
        System.out.println("sdk Bugly report (test " + kind + ") inited=" + (builder != null)
                + " channel=" + (builder == null ? null : builder.appChannel) + " user=" + userId
                + " log=" + BuglyCustomLog.lines());
    }
}
