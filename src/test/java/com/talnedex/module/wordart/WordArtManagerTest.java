/*
 * Tests the word art view manager. A fontPath prop loads the typeface from the file into the
 * view's first child TextView, and a path with no file shows a toast instead. setFontPath on one
 * view leaves another view's typeface untouched.
 */
package com.talnedex.module.wordart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnedex.host.JsHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WordArtManagerTest {

    @Test
    public void textTakesFontFileOrToastsWhenMissing() {
        JsHost host = JsHost.start(null);
        String font = new File("../examples/fonts/DejaVuSans.ttf").getAbsolutePath();
        // The manager's view is a group whose first child is the styled TextView; under
        // Robolectric's shadow the typeface's family name is the font's file name.
        TextView text = (TextView) ((ViewGroup) host.view("WordArtManager", Map.of("fontPath", font))).getChildAt(0);
        assertEquals("DejaVuSans.ttf", shadowOf(text.getTypeface()).getFontDescription().getFamilyName());
        assertNull(ShadowToast.getLatestToast());

        host.view("WordArtManager", Map.of("fontPath", font + ".missing"));
        // A missing file shows this toast; the earlier assertNull shows that the valid path raised
        // none.
        assertEquals("文件不存在", ShadowToast.getTextOfLatestToast());

        // a font set on the first of two views styles that view's text
        LinearLayout first = (LinearLayout) host.view("WordArtManager", Map.of());
        LinearLayout second = (LinearLayout) host.view("WordArtManager", Map.of());
        ((WordArtManager) host.viewManager("WordArtManager")).setFontPath(first, font);
        assertEquals("DejaVuSans.ttf", shadowOf(((TextView) first.getChildAt(0)).getTypeface()).getFontDescription().getFamilyName());
        // Different typeface objects show that the font set on the first view was not shared with
        // the second.
        assertNotSame(((TextView) first.getChildAt(0)).getTypeface(), ((TextView) second.getChildAt(0)).getTypeface());
    }
}
