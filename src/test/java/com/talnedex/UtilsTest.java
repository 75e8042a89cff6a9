/*
 * Checks that Utils.versionCompare compares dot-separated parts as numbers.
 */
package com.talnedex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilsTest {

    @Test
    public void versionCompareGoesPartByPartAndIgnoresTrailingZeros() {
        assertEquals(1, Utils.versionCompare("1.10", "1.9"));
        // 2 is less than 10 as a number, although "2" sorts after "10" as a string.
        assertEquals(-1, Utils.versionCompare("2.0", "10.0"));
        // A trailing zero part counts as equal.
        assertEquals(0, Utils.versionCompare("1.2", "1.2.0"));
        // An extra nonzero part makes the longer version larger.
        assertEquals(-1, Utils.versionCompare("1.2", "1.2.0.1"));
        assertEquals(1, Utils.versionCompare("3", "2.9.9"));
    }
}
