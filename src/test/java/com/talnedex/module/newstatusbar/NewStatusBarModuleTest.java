/*
 * changeStatusBar(true) sets the fullscreen flag on the main activity's decor view. false replaces
 * the whole flag set with LAYOUT_STABLE alone, so the check compares the full value, not one bit.
 */
package com.talnedex.module.newstatusbar;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.talnedex.host.JsHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewStatusBarModuleTest {

    @Test
    public void hidesAndRestoresStatusBar() {
        JsHost host = JsHost.start(null);
        View decor = host.main.get().getWindow().getDecorView();
        host.call("NewStatusBarModule", "changeStatusBar", true);
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        host.call("NewStatusBarModule", "changeStatusBar", false);
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE, decor.getSystemUiVisibility());
    }
}
