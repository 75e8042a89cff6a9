// Stand-in for Tencent Bugly's com.tencent.bugly.library.BuglyLogLevel: the log levels a
// BuglyBuilder takes.
package com.tencent.bugly.library;

public class BuglyLogLevel {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARN = 3;
    public static final int LEVEL_ERROR = 4;
}
