// Stand-in for Tencent Bugly's com.tencent.bugly.library.BuglyCustomLog: keeps the custom log lines
// that go with a report (the last 100) and prints each one.
package com.tencent.bugly.library;

import java.util.ArrayList;
import java.util.List;

public class BuglyCustomLog {
    private static final List<String> LINES = new ArrayList<>();

    public static void i(String tag, String msg) {
        String line = "I/" + tag + ": " + msg;
        synchronized (LINES) {
            LINES.add(line);
            if (LINES.size() > 100) {
                LINES.remove(0);
            }
        }
        System.out.println("sdk BuglyCustomLog " + line);
    }

    static List<String> lines() {
        synchronized (LINES) {
            return new ArrayList<>(LINES);
        }
    }
}
