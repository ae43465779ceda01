/*
 * Checks DateUtil against fixed strings and values: parsing and formatting, "time ago" labels
 * counted back from the current clock, and lenient number parsing. Parsing returns null for empty,
 * null or mismatched text, formatting a null date gives "", and the number helpers return 0 when
 * the text does not parse.
 */
package com.telvivo.base.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DateUtilTest {

    /**
     * One minute in milliseconds; the offsets below subtract multiples of it from now.
     */
    private static final long MINUTE = 60_000L;

    @Test
    public void parsesAndFormatsDates() {
        Date date = DateUtil.StrToDate2("2024-03-05 08:09:10");
        assertEquals("2024-03-05 08:09:10", DateUtil.DateToStr(date, DateUtil.PATTERN_YMD_HMS));
        assertEquals("2024-03-05", DateUtil.getDateYear(date));
        assertEquals("2024-03-05", DateUtil.getFormatDateyMd(date.getTime()));
        assertEquals("08:09", DateUtil.DateToStr(DateUtil.str2Date("2024-03-05 08:09", "yyyy-MM-dd HH:mm"), "HH:mm"));

        assertNull(DateUtil.str2Date("", DateUtil.PATTERN_YMD));
        assertNull(DateUtil.str2Date(null, DateUtil.PATTERN_YMD));
        // A date without a time does not match StrToDate2's full date-time pattern, so it yields
        // null.
        assertNull(DateUtil.StrToDate2("2024-03-05"));
        assertEquals("", DateUtil.DateToStr(null, DateUtil.PATTERN_YMD));
    }

    @Test
    public void releaseTimeCountsBackFromNow() {
        long now = System.currentTimeMillis();
        // Ten seconds back is under a minute and reads 刚刚; 180 minutes back reads as 3 hours, and
        // 2 × 1440 minutes as 2 days.
        assertEquals("刚刚", DateUtil.getReleaseTime(new Date(now - 10_000)));
        assertEquals("5分钟前", DateUtil.getReleaseTime(new Date(now - 5 * MINUTE)));
        assertEquals("3小时前", DateUtil.getReleaseTime(new Date(now - 180 * MINUTE)));
        assertEquals("2天前", DateUtil.getReleaseTime(new Date(now - 2 * 1440 * MINUTE)));
        // Forty days back is past the day labels, so the plain date from getDateYear is shown
        // instead.
        Date old = new Date(now - 40 * 1440 * MINUTE);
        assertEquals(DateUtil.getDateYear(old), DateUtil.getReleaseTime(old));
        assertEquals("", DateUtil.getReleaseTime(null));
    }

    @Test
    public void parsesNumbersLeniently() {
        // The spaces around " 12 " are dropped before parsing; "1.5" is not an integer and gives
        // 0.
        assertEquals(12, DateUtil.isInteger(" 12 "));
        assertEquals(0, DateUtil.isInteger("1.5"));
        assertEquals(0, DateUtil.isInteger(null));
        assertEquals(1.5f, DateUtil.isFloat("1.5"), 0f);
        assertEquals(0d, DateUtil.isDouble("abc"), 0d);

        assertTrue(DateUtil.isLongNumeric("-123"));
        assertFalse(DateUtil.isLongNumeric("1.5"));
        // One more than Long.MAX_VALUE, so it fails as a long even though every character is a
        // digit.
        assertFalse(DateUtil.isLongNumeric("9223372036854775808"));
        assertTrue(DateUtil.isDoubleNumeric("-1.5") && DateUtil.isDoubleNumeric(".5"));
        assertFalse(DateUtil.isDoubleNumeric("1.2.3"));
        assertFalse(DateUtil.isFloatNumeric(""));
    }
}
