// Stand-in for Tencent Bugly's com.tencent.bugly.library.BuglyBuilder: the app id, key and the
// release fields sent with every report.
package com.tencent.bugly.library;

public class BuglyBuilder {
    public final String appId;
    public final String appKey;
    public String deviceModel;
    public String appVersion;
    public String buildNumber;
    public String appChannel;
    public int logLevel = BuglyLogLevel.LEVEL_INFO;

    public BuglyBuilder(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }
}
