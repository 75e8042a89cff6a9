/*
 * Robolectric test that boots the app through JsHost and checks that MainApplication and
 * MainActivity are the live instances. It then calls RCTWeChat over the bridge. Before
 * registerApp, isWXAppInstalled reports an error message; after it, the result is a null error and
 * false.
 */
package com.talnedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talnedex.host.JsHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void bootsTheAppAndCallsAnAutolinkedModule() {
        JsHost host = JsHost.start(null);
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertSame(host.main.get(), MainActivity.getInstance());
        assertSame(host.main.get(), host.context.getCurrentActivity());

        // callbacks.get(0) holds the arguments of the first callback the JS side received.
        assertEquals(Arrays.asList("registerApp required."), host.call("RCTWeChat", "isWXAppInstalled").callbacks.get(0));
        host.call("RCTWeChat", "registerApp", "wx0000000000000001", "");
        // WeChat is not installed on this machine.
        assertEquals(Arrays.asList(null, false), host.call("RCTWeChat", "isWXAppInstalled").callbacks.get(0));
    }
}
