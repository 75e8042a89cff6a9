/*
 * Tests the share bridge by opening share panels through JsHost and reading the text tree of the
 * latest dialog, along with the font helpers and the notification check. share builds a web panel
 * from url, title, imageUrl and text, while shareImage builds an image panel from a file URI. An
 * unrecognised platform rejects share but not shareImage, and a missing image opens no panel.
 * setFont returns a font file's family name, and setAndroidFont registers the file under a chosen
 * family in React's font manager.
 */
package com.talnedex.module.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Typeface;

import com.facebook.react.views.text.ReactFontManager;
import com.talnedex.host.JsHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UMengShareModuleTest {
    /**
     * Resolved to an absolute path once, because the bridge methods receive the font as a plain
     * file path string.
     */
    private static final String FONT = new File("../examples/fonts/DejaVuSans.ttf").getAbsolutePath();

    /**
     * Returns null when no dialog has been shown, which the no-panel test relies on; otherwise
     * returns the JsHost tree text of the dialog's decor view, which the tests search line by
     * line.
     */
    private static String panel() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : JsHost.tree(dialog.getWindow().getDecorView());
    }

    @Test
    public void shareOpensWebPanel() {
        JsHost host = JsHost.start(null);
        // The imageUrl and text keys show up in the panel as thumb and description.
        host.call("UMengShareAndroid", "share", Map.of("displayList", "QQ,WEIXIN", "url", "http://127.0.0.1/b/7",
                "title", "Book", "imageUrl", "http://127.0.0.1/c.png", "text", "Read"));
        String panel = panel();
        for (String line : new String[]{"platform: QQ", "platform: WEIXIN", "web: http://127.0.0.1/b/7", "title: Book",
                "description: Read", "thumb: http://127.0.0.1/c.png"}) {
            assertTrue(panel, panel.contains(line));
        }
    }

    @Test
    public void shareImageTakesFileUri() {
        JsHost host = JsHost.start(null);
        host.call("UMengShareAndroid", "shareImage", Map.of("displayList", "", "imageUri", "file:///sdcard/cover.png", "text", "Look"));
        String panel = panel();
        // an empty list falls back to the four default platforms
        assertTrue(panel, panel.contains("platform: WEIXIN_CIRCLE") && panel.contains("image: /sdcard/cover.png") && panel.contains("text: Look"));
    }

    @Test
    public void unknownPlatformOrNoImageOpensNoPanel() {
        JsHost host = JsHost.start(null);
        // Unlike the first test, the list has a space after the comma, so " WEIXIN" is not taken
        // as a platform name; share rejects with the exception's name in its message.
        JsHost.Reply reply = host.call("UMengShareAndroid", "share", Map.of("displayList", "QQ, WEIXIN", "url", "u", "text", "t"));
        assertTrue(reply.rejected);
        assertTrue(reply.message, reply.message.contains("IllegalArgumentException"));
        // shareImage swallows the same error
        assertEquals(false, host.call("UMengShareAndroid", "shareImage", Map.of("displayList", "NOPE", "imageUrl", "u")).rejected);
        // A known platform but no imageUri or imageUrl opens nothing; the null panel below also
        // shows that the NOPE call above opened none.
        host.call("UMengShareAndroid", "shareImage", Map.of("displayList", "QQ", "text", "t"));
        assertNull(panel());
    }

    @Test
    public void fontsAreRegisteredUnderTheirFamily() {
        JsHost host = JsHost.start(null);
        assertEquals("DejaVu Sans", host.call("UMengShareAndroid", "setFont", FONT).value);
        host.call("UMengShareAndroid", "setAndroidFont", "Reader", FONT);
        Typeface typeface = ReactFontManager.getInstance().getTypeface("Reader", Typeface.NORMAL, host.application.getAssets());
        // The typeface behind the Reader family comes from the DejaVuSans.ttf file, which shows
        // that the registration used the given path.
        assertEquals("DejaVuSans.ttf", shadowOf(typeface).getFontDescription().getFamilyName());
    }

    @Test
    public void notificationsEnabled() {
        JsHost host = JsHost.start(null);
        assertEquals(true, host.call("UMengShareAndroid", "areNotificationsEnabled").value);
    }
}
