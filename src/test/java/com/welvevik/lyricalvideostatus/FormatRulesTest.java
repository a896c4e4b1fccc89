/*
 * Pins the text rules that StatusAppUtils applies to counts, timestamps and file names. The ago
 * helper builds a timestamp string relative to the current clock, so each relative-time case is
 * measured back from the moment the test runs.
 */
package com.welvevik.lyricalvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.StatusAppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The count, time and file-name rules that every list row rests on. */
@RunWith(RobolectricTestRunner.class)
public class FormatRulesTest {

    /**
     * Formats "now minus millis" as yyyy-MM-dd HH:mm:ss in the default time zone, so sub-second
     * parts are dropped and a negative millis gives a time in the future.
     */
    private static String ago(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - millis));
    }

    @Test
    public void formatCountKeepsOneTruncatedDecimalBelowTenUnits() {
        assertEquals("999", StatusAppUtils.formatCount(999));
        assertEquals("1K", StatusAppUtils.formatCount(1000));
        // 1999 gives 1.9K, not 2.0K, because the one kept decimal is truncated rather than
        // rounded.
        assertEquals("1.9K", StatusAppUtils.formatCount(1999));
        // From ten units up no decimal is kept, so 10500 reads 10K.
        assertEquals("10K", StatusAppUtils.formatCount(10500));
        // Negative counts keep their sign and follow the same one-decimal rule.
        assertEquals("-1.5K", StatusAppUtils.formatCount(-1500));
        // The most negative long still formats rather than throwing, with the B suffix.
        assertEquals("-9223372036B", StatusAppUtils.formatCount(Long.MIN_VALUE));
    }

    @Test
    public void formatRelativeTimeUsesTheLargestUnit() {
        // Units are in milliseconds, and most cases sit a few seconds or minutes past a unit
        // boundary so that clock drift between ago and the call cannot push them down to the lower
        // unit.
        long min = 60 * 1000L, hour = 60 * min, day = 24 * hour;
        // The string drops milliseconds, so 30 s ago reads as 30 or 31 seconds.
        assertTrue(StatusAppUtils.formatRelativeTime(ago(30 * 1000L)).matches("3[01] second ago"));
        assertEquals("1 min ago", StatusAppUtils.formatRelativeTime(ago(min + 5000)));
        assertEquals("59 mins ago", StatusAppUtils.formatRelativeTime(ago(59 * min + 5000)));
        assertEquals("1 hour ago", StatusAppUtils.formatRelativeTime(ago(90 * min)));
        assertEquals("23 hours ago", StatusAppUtils.formatRelativeTime(ago(23 * hour + min)));
        // One day plus an hour reads as Yesterday rather than a day count.
        assertEquals("Yesterday", StatusAppUtils.formatRelativeTime(ago(day + hour)));
        // Thirty days still reads as a day count, and the expected string includes its trailing
        // space.
        assertEquals("30 days ago ", StatusAppUtils.formatRelativeTime(ago(30 * day + hour)));
        Date old = new Date(System.currentTimeMillis() - 40 * day);
        // At forty days the result becomes an absolute date in MMM d, yyyy, built here from the
        // same moment so both sides format the same day.
        assertEquals(new SimpleDateFormat("MMM d, yyyy").format(old), StatusAppUtils.formatRelativeTime(ago(40 * day)));
        // A time in the future and text that does not parse both give null instead of throwing.
        assertNull(StatusAppUtils.formatRelativeTime(ago(-hour)));
        assertNull(StatusAppUtils.formatRelativeTime("not a date"));
    }

    @Test
    public void fileNameWithoutExtensionCutsAtTheLastDot() {
        // Only the last dot cuts, so inner dots stay in the name, and everything up to the last
        // slash is dropped.
        assertEquals("clip.v1", StatusAppUtils.getFileNameWithoutExtension("/a/b/clip.v1.mp4"));
        // URLs follow the same rule, so the host and path are dropped.
        assertEquals("t03", StatusAppUtils.getFileNameWithoutExtension("http://127.0.0.1:1/media/video/t03.mp4"));
        // A path with no dot throws StringIndexOutOfBoundsException, and the test fails only if
        // nothing is thrown.
        try {
            StatusAppUtils.getFileNameWithoutExtension("/a/noextension");
            throw new AssertionError("a name without a dot must throw");
        } catch (StringIndexOutOfBoundsException expected) {
        }
    }
}
