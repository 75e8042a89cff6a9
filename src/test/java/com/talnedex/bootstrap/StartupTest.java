/*
 * Robolectric tests of SDKInitializer's agreement gate. Before the user agrees, only the Umeng
 * pre-init runs. Agreeing runs the authorised initialisers in a fixed order, exactly once, and
 * stores auth in SPUtils. A later start with that flag runs them only in the main process. Each
 * test reads the results from SDKInitializer's log lines captured by ShadowLog. Statics in
 * SDKInitializer, UserAgreementUtil, SPUtils and Utils are reset by reflection.
 */
package com.talnedex.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.talnedex.host.JsHost;
import com.talnedex.util.UserAgreementUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** App start through MainApplication, and the user-agreement gate in front of the SDKs. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * This is the order the log must show after UmengPreInitalizer. ShanYanInitalizer comes last,
     * and inited waits for it as the sign that the threaded part has finished.
     */
    private static final List<String> AUTHORISED = Arrays.asList("AliyunDNSInitalizer", "ToponAdInitalizer",
            "SensorsDataInitalizer", "GetuiInitalizer", "TencentBuglyInitalizer", "OcrInitalizer",
            "UmengInitalizer", "ShanYanInitalizer");

    /** The start's state lives in statics, which outlive one test's application: each test starts fresh. */
    @BeforeClass
    public static void freshProcess() throws Exception {
        ((Set<?>) field(SDKInitializer.class, "INITED_CLASS").get(null)).clear();
        // Forces the not-yet-agreed state.
        field(UserAgreementUtil.class, "isAuthorized").setBoolean(null, false);
        ((Map<?, ?>) field(SPUtils.class, "SP_UTILS_MAP").get(null)).clear();
        // Drops the previous test's application so it is not reused.
        field(Utils.class, "sApp").set(null, null);
    }

    @After
    public void freshProcessForTheNextTest() throws Exception {
        freshProcess();
    }

    /**
     * getDeclaredField finds only fields declared on cls itself; setAccessible lets private
     * statics be read and written.
     */
    private static Field field(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The initialisers SDKInitializer ran, in order, once the threaded ones are done (at most 5 s). */
    private static List<String> inited(JsHost host, boolean waitForThread) {
        List<String> names = new ArrayList<>();
        // 500 rounds of 10 ms give the 5-second bound, and each round rebuilds the list from the
        // whole log.
        for (int i = 0; i < 500; i++) {
            names.clear();
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SDKInitializer")) {
                if (item.msg.startsWith("init success::")) {
                    // Keeps the simple class name after the last dot, so "init
                    // success::a.b.UmengInitalizer" gives UmengInitalizer.
                    names.add(item.msg.substring(item.msg.lastIndexOf('.') + 1));
                }
            }
            // Without waiting, it makes a single pass. With waiting, it stops as soon as the last
            // authorised initialiser shows up.
            if (!waitForThread || names.contains("ShanYanInitalizer")) {
                break;
            }
            host.waitFor(10);
        }
        return names;
    }

    @Test
    public void startBeforeAgreementRunsOnlyTheUmengPreInit() {
        JsHost host = JsHost.start(System.out);
        // No wait is used here, because nothing threaded should start before agreement.
        assertEquals(Collections.singletonList("UmengPreInitalizer"), inited(host, false));
        assertEquals(false, host.call("AndroidUtil", "isAgreementAuthorized").value);
    }

    @Test
    public void agreeingRunsTheSdksInOrderOnceAndIsRemembered() {
        JsHost host = JsHost.start(System.out);
        assertEquals(true, host.call("AndroidUtil", "agreeAgreement").value);
        List<String> expected = new ArrayList<>(Collections.singletonList("UmengPreInitalizer"));
        expected.addAll(AUTHORISED);
        assertEquals(expected, inited(host, true));
        // The agreement is persisted under the key auth.
        assertTrue(SPUtils.getInstance().contains("auth"));
        assertEquals(true, host.call("AndroidUtil", "isAgreementAuthorized").value);

        // agreeing again starts nothing twice
        ShadowLog.clear();
        host.call("AndroidUtil", "agreeAgreement");
        // Gives any threaded work time to log before the check.
        host.waitFor(300);
        assertEquals(Collections.emptyList(), inited(host, false));
        // Each authorised initialiser logs exactly one inited:: line, and none logs init
        // success::.
        assertEquals(AUTHORISED.size(), ShadowLog.getLogsForTag("SDKInitializer").stream().filter(l -> l.msg.startsWith("inited::")).count());
    }

    @Test
    public void anAgreedStartRunsTheSdksInTheMainProcessOnly() {
        JsHost host = JsHost.start(System.out);
        Application app = host.application;
        // Stores the flag directly instead of agreeing, so initialize sees an agreed user on its
        // own.
        SPUtils.getInstance().put("auth", true);
        ((Set<?>) initedClasses()).clear();
        ShadowLog.clear();

        // In a process named with the :push suffix, initialize starts nothing.
        setProcess(app, app.getPackageName() + ":push");
        SDKInitializer.initialize(app);
        assertEquals(Collections.emptyList(), inited(host, false));

        setProcess(app, app.getPackageName());
        SDKInitializer.initialize(app);
        List<String> expected = new ArrayList<>(Collections.singletonList("UmengPreInitalizer"));
        expected.addAll(AUTHORISED);
        assertEquals(expected, inited(host, true));
    }

    /**
     * Wraps the checked reflection exception so the result can be used inside an expression.
     */
    private static Object initedClasses() {
        try {
            return field(SDKInitializer.class, "INITED_CLASS").get(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setProcess(Application app, String name) {
        // The shadowed ActivityManager now reports this one process under the current pid, so code
        // reading the running processes sees the given name.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(name, android.os.Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }
}
