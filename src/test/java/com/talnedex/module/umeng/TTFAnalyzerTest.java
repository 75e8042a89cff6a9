/*
 * Checks that TTFAnalyzer reads the family name from a font's name table and returns null for
 * files that are not fonts.
 */
package com.talnedex.module.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

public class TTFAnalyzerTest {

    @Test
    public void readsFamilyNameFromNameTable() {
        assertEquals("DejaVu Sans", new TTFAnalyzer().getTtfFontName(new File("../examples/fonts/DejaVuSans.ttf").getPath()));
    }

    @Test
    public void fileThatIsNotAFontHasNoName() throws Exception {
        // A temp file with a .ttf name but text content shows that the extension alone does not
        // make a font.
        File text = File.createTempFile("notafont", ".ttf");
        Files.write(text.toPath(), "plain text, not a font".getBytes());
        assertNull(new TTFAnalyzer().getTtfFontName(text.getPath()));
        // a PNG is binary but has no sfnt header
        assertNull(new TTFAnalyzer().getTtfFontName(new File("../examples/avatar.png").getPath()));
    }
}
