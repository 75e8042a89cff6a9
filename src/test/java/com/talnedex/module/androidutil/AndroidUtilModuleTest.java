/*
 * Calls AndroidUtil, AndroidConstantsModule and HBBuglyModule through a fresh JsHost in each test,
 * passing System.out as the host's output. The tests cover manifest meta-data, cache sizing and
 * cleanup, device queries, constants, and the Bugly log and user calls. The Bugly test swaps
 * System.out to capture what those calls print.
 */
package com.talnedex.module.androidutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnedex.host.JsHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** AndroidUtilPackage's and HBBuglyPackage's modules as JS calls them. */
@RunWith(RobolectricTestRunner.class)
public class AndroidUtilModuleTest {

    @Test
    public void metaDataLosesItsHbPrefixAndAMissingKeyIsEmpty() {
        JsHost host = JsHost.start(System.out);
        // manifest: UMENG_APPKEY = HB_5f0c0a1e0000000000000001, UMENG_CHANNEL = official
        assertEquals("5f0c0a1e0000000000000001", host.call("AndroidUtil", "getMetaData", "UMENG_APPKEY").value);
        assertEquals("official", host.call("AndroidUtil", "getMetaData", "UMENG_CHANNEL").value);
        assertEquals("", host.call("AndroidUtil", "getMetaData", "NO_SUCH_KEY").value);
    }

    @Test
    public void cacheFilesAreSizedAndCleaned() throws Exception {
        JsHost host = JsHost.start(System.out);
        File dir = new File(host.context.getCacheDir(), "img");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a.bin"))) {
            // 1536 bytes is 1.5 × 1024, reported as "1.50KB". After cleaning, the empty cache
            // formats as "0.0Byte(s)", with a different unit and one decimal.
            out.write(new byte[1536]);
        }
        assertEquals(Collections.singletonMap("allSize", "1.50KB"), host.call("AndroidUtil", "getCacheFilesSize").value);
        assertEquals(true, host.call("AndroidUtil", "cleanCacheFiles").value);
        assertEquals(Collections.singletonMap("allSize", "0.0Byte(s)"), host.call("AndroidUtil", "getCacheFilesSize").value);
    }

    @Test
    public void installedAppsConstantsAndDeviceCalls() {
        JsHost host = JsHost.start(System.out);
        Map<?, ?> apps = (Map<?, ?>) host.call("AndroidUtil", "getInstalledApps").value;
        assertEquals(0, ((Number) apps.get("code")).intValue());
        assertTrue(((List<?>) apps.get("appPackageList")).contains("com.talnedex"));
        // An empty permission string counts as granted.
        assertEquals(true, host.call("AndroidUtil", "hasPermissions", "").value);
        assertTrue(((Map<?, ?>) host.call("AndroidUtil", "getRemainMemory").value).containsKey("remainMemory"));
        // getStatusBarHeight answers through one callback, not a returned value.
        assertEquals(1, host.call("AndroidUtil", "getStatusBarHeight").callbacks.size());

        // Constants are read straight from the module. PackageId keeps its HB_ prefix, unlike
        // getMetaData.
        Map<String, Object> constants = ((AndroidConstantsModule) host.module("AndroidConstantsModule")).getConstants();
        assertEquals("HB_1001", constants.get("PackageId"));
        assertEquals("com.talnedex", constants.get("bundleId"));
        assertEquals("Android", constants.get("systemName"));
        assertEquals("1.0.0", constants.get("appVersion"));
    }

    @Test
    public void buglyLogAndUserGoToBugly() {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Swapped before the host starts, so Bugly's prints land in printed while the host keeps
        // the real stdout. The finally block restores System.out even when an assertion fails.
        System.setOut(new PrintStream(printed, true));
        try {
            JsHost host = JsHost.start(stdout);
            assertTrue(host.call("HBBuglyModule", "log", "from js").settled);
            assertEquals(true, host.call("AndroidUtil", "initBuglyUserinfo", "42").value);
            assertEquals(true, host.call("AndroidUtil", "buglyTest", "java").value);
        } finally {
            System.setOut(stdout);
        }
        String out = printed.toString();
        // log writes at info level under the HBBuglyModule tag. buglyTest reports a test crash
        // that carries the user id set by initBuglyUserinfo.
        assertTrue(out, out.contains("I/HBBuglyModule: from js"));
        assertTrue(out, out.contains("Bugly report (test java crash)") && out.contains("user=42"));
    }
}
