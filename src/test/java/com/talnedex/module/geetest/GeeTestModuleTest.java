/*
 * Runs GeeTestAndroid's showCaptcha through JsHost. The call shows a dialog, found with
 * ShadowDialog.getLatestDialog, and the reply settles only when that dialog ends. It resolves with
 * the captcha fields when the user passes, rejects when the dialog is cancelled, and either way
 * leaves the dialog hidden.
 */
package com.talnedex.module.geetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.talnedex.host.JsHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GeeTestModuleTest {
    private JsHost host;

    @Before
    public void setUp() {
        host = JsHost.start(null);
    }

    @Test
    public void showCaptchaResolvesTheDialogResultOfAUserWhoPasses() {
        JsHost.Reply reply = host.call("GeeTestAndroid", "showCaptcha");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        host.await(reply, 3000);
        assertTrue(reply.settled);
        assertFalse(reply.rejected);
        @SuppressWarnings("unchecked")
        Map<String, Object> result = (Map<String, Object>) reply.value;
        // The challenge has 32 characters, and the seccode is the validate value followed by
        // "|jordan".
        assertEquals(32, result.get("geetest_challenge").toString().length());
        assertEquals(result.get("geetest_validate") + "|jordan", result.get("geetest_seccode"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closingTheDialogRejects() {
        JsHost.Reply reply = host.call("GeeTestAndroid", "showCaptcha");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // cancel is used rather than dismiss, and the 1500 ms wait lets the rejection reach the
        // reply.
        dialog.cancel();
        host.waitFor(1500);
        assertTrue(reply.rejected);
        assertFalse(dialog.isShowing());
    }
}
