/*
 * Drives PictureSelectorModule's two pickers through JsHost, answering started activities,
 * permission prompts and results by hand. setUp creates big (320×240 jpg) and small (24×24 png),
 * resets PictureSelector's double-click guard and moves the clock forward. openSystemGallery
 * resolves the picked files themselves. openGallery opens PictureSelector's own grid, where taps
 * choose images and the reply lists compressed copies.
 */
package com.talnedex.module.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.luck.picture.lib.utils.DoubleUtils;
import com.talnedex.host.JsHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PictureSelectorModuleTest {
    private JsHost host;
    private Uri big;
    private Uri small;

    @Before
    public void setUp() throws Exception {
        host = JsHost.start(null);
        big = host.image("big.jpg", 320, 240);
        small = host.image("small.png", 24, 24);
        // PictureSelector drops an open within 600 ms of the last one (a static time that outlives
        // a test) as a double click
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        // With lastClickTime at 0, one second of clock puts the first open past the 600 ms window.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> images(JsHost.Reply reply) {
        // Unchecked cast: a reply that did not resolve with a list fails on first use.
        return (List<Map<String, Object>>) reply.value;
    }

    @Test
    public void systemGalleryResolvesThePickedFilesAndRejectsCancel() {
        JsHost.Reply reply = host.call("PictureSelectorModule", "openSystemGallery");
        // Order matters: launch the first started activity, grant permissions, launch the picker,
        // then return a ClipData holding both uris.
        host.launchStarted();
        host.answerPermissions(true);
        host.launchStarted();
        ClipData clip = ClipData.newRawUri("images", big);
        clip.addItem(new ClipData.Item(small));
        Intent data = new Intent();
        data.setClipData(clip);
        host.answer(Activity.RESULT_OK, data);
        host.await(reply, 3000);

        List<Map<String, Object>> images = images(reply);
        assertEquals(2, images.size());
        Map<String, Object> first = images.get(0);
        String path = ((String) first.get("uri")).substring("file://".length());
        assertTrue(path.endsWith("big.jpg"));
        assertEquals(big.toString(), first.get("original_uri"));
        assertEquals(320.0, first.get("width"));
        assertEquals(240.0, first.get("height"));
        assertEquals("image", first.get("type"));
        assertEquals(new File(path).length(), ((Number) first.get("size")).longValue());
        assertEquals(24.0, images.get(1).get("width"));

        // One more second keeps the second open from being dropped as a double click; a cancelled
        // result rejects with code "999".
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        JsHost.Reply cancelled = host.call("PictureSelectorModule", "openSystemGallery");
        host.launchStarted();
        host.answer(Activity.RESULT_CANCELED, null);
        host.await(cancelled, 3000);
        assertTrue(cancelled.rejected);
        assertEquals("999", cancelled.code);
    }

    @Test
    public void galleryResolvesTheCompressedFilesOfTheTappedImages() {
        JsHost.Reply reply = host.call("PictureSelectorModule", "openGallery");
        host.launchStarted();
        host.answerPermissions(true);
        // The 500 ms lets the grid list the media. btnCheck at 0 and 1 selects the first two
        // items, and ps_complete_select confirms them.
        host.waitFor(500);
        assertTrue(host.click("btnCheck", 0));
        assertTrue(host.click("btnCheck", 1));
        host.click("ps_complete_select", 0);
        host.await(reply, 5000);

        List<Map<String, Object>> images = images(reply);
        assertEquals(2, images.size());
        for (Map<String, Object> image : images) {
            String path = ((String) image.get("uri")).substring("file://".length());
            // Luban's output, not the picked file
            assertTrue(path, path.contains("luban_disk_cache"));
            assertEquals(new File(path).length(), ((Number) image.get("size")).longValue());
        }
        // newest first, as the media store lists them
        assertEquals(small.toString(), images.get(0).get("original_uri"));
        assertEquals(240.0, images.get(1).get("height"));
    }
}
