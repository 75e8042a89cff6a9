/*
 * Feeds IdcardOcrModule a scan result through the ocr.scan.file system property. The property
 * names a JSON file that gives a card image next to it and the recognised fields. startOCR then
 * emits one IDCARDOCR event with the name, the ID number and the path of a saved PNG. tearDown
 * clears the property, and TemporaryFolder removes the files.
 */
package com.talnedex.module.idcardocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnedex.host.JsHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class IdcardOcrModuleTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private JsHost host;

    @Before
    public void setUp() {
        host = JsHost.start(null);
    }

    @After
    public void tearDown() {
        System.clearProperty("ocr.scan.file");
    }

    @Test
    public void startOcrSavesTheCardImageAndEmitsTheFields() throws Exception {
        File scan = folder.newFile("scan.json");
        // The source PNG path is relative to the working directory. The copy sits next to
        // scan.json because "image" names it relative to that folder.
        Files.copy(new File("../examples/ocr/idcard-front.png").toPath(), new File(folder.getRoot(), "card.png").toPath());
        Files.write(scan.toPath(), "{\"image\":\"card.png\",\"result\":{\"Name\":\"李四\",\"IdNum\":\"110101199003074514\"}}"
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("ocr.scan.file", scan.getPath());
        // No wait follows, so the event has already been emitted by the time the call returns.
        host.call("IdcardOcrModule", "startOCR");
        assertEquals(1, host.events("IDCARDOCR").size());
        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>) host.events("IDCARDOCR").get(0).data;
        assertEquals("李四", data.get("name"));
        assertEquals("110101199003074514", data.get("idNumber"));
        // filePath must point to a non-empty .png file.
        File png = new File(data.get("filePath").toString());
        assertTrue(png.getName().endsWith(".png") && png.length() > 0);
        // Every captured log line is checked, so the ID number may appear in none of them.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse("the ID number stays out of the log", item.msg.contains("110101199003074514"));
        }
    }

    @Test
    public void aFailedScanEmitsNothing() {
        // A scan file that does not exist emits nothing, even after 100 ms.
        System.setProperty("ocr.scan.file", new File(folder.getRoot(), "missing.json").getPath());
        host.call("IdcardOcrModule", "startOCR");
        host.waitFor(100);
        assertTrue(host.events("IDCARDOCR").isEmpty());
    }
}
