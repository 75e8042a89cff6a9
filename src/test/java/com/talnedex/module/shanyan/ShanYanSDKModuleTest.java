/*
 * Drives the one-key-login bridge against the real login activity. Each test asks JsHost to open
 * the page, builds the activity from the intent the SDK started, and clicks a control on it.
 * Clicking the other-login control resolves the pending reply with true and finishes the page, in
 * both the full-screen and the dialog form. Clicking the one-key button rejects with code 1023.
 */
package com.talnedex.module.shanyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnedex.R;
import com.talnedex.host.JsHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShanYanSDKModuleTest {
    private JsHost host;

    @Before
    public void setUp() {
        host = JsHost.start(null);
        // the SDK is initialised once the user has agreed
        host.call("AndroidUtil", "agreeAgreement");
        // The 300 ms wait gives the initialisation started by the agreement time to complete
        // before any test opens a page.
        host.waitFor(300);
    }

    /** The login page the SDK was asked to open. */
    private Activity page() {
        // Requires that a page was just requested; the next started intent is consumed, so each
        // call to page() takes the next one in the queue.
        Activity activity = Robolectric.buildActivity(com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity.class,
                shadowOf(host.application).getNextStartedActivity()).setup().get();
        // Idling after setup runs the work posted while the page was created, before the test
        // clicks anything.
        host.idle();
        return activity;
    }

    /**
     * Depth-first search in child order: returns the first TextView whose text equals the given
     * string exactly, or null when none matches, so a caller that clicks the result throws
     * NullPointerException if the label is absent.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void fullScreenOtherLoginResolvesAndClosesThePage() {
        JsHost.Reply reply = host.call("ShanYanSDK", "openLoginAuth");
        Activity page = page();
        // The reply stays open while the page is showing and settles only on a click.
        assertFalse(reply.settled);
        page.findViewById(R.id.title).performClick();
        assertEquals(Boolean.TRUE, reply.value);
        assertTrue(page.isFinishing());
    }

    @Test
    public void dialogOtherLoginResolvesOnEveryOpen() {
        for (int i = 0; i < 2; i++) {
            // clickNumber is reset before each open, so the second page answers too
            JsHost.Reply reply = host.call("ShanYanSDK", "openDialogLoginAuth");
            Activity page = page();
            withText(page.getWindow().getDecorView(), "其他方式登录").performClick();
            assertEquals(Boolean.TRUE, reply.value);
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void oneKeyLoginIsNotAvailable() {
        JsHost.Reply reply = host.call("ShanYanSDK", "openLoginAuth");
        Activity page = page();
        withText(page.getWindow().getDecorView(), "一键登录").performClick();
        // The rejection arrives through posted work, so the looper is idled before the reply is
        // checked.
        host.idle();
        assertTrue(reply.rejected);
        assertEquals("1023", reply.code);
    }
}
