/*
 * Static helpers that format and parse dates with SimpleDateFormat in the China locale and render
 * a relative publish time. Others parse or check numeric text without throwing. Formats are built
 * on each call, so the methods share no mutable state.
 */
package com.telvivo.base.lib.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化、解析，以及宽松的数字解析
 */
public class DateUtil {

    public static final String PATTERN_YMD = "yyyy-MM-dd";
    public static final String PATTERN_YMD_HMS = "yyyy-MM-dd HH:mm:ss";

    /**
     * Durations in milliseconds that getReleaseTime compares against.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** Null, empty or malformed text gives 0. */
    public static int isInteger(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Same fallback as isInteger: the text is trimmed, and null or unparsable text gives 0.
     */
    public static float isFloat(String s) {
        try {
            return Float.parseFloat(s.trim());
        } catch (RuntimeException e) {
            return 0f;
        }
    }

    public static double isDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0d;
        }
    }

    /** An optional minus sign and digits only. */
    public static boolean isLongNumeric(String s) {
        // The regex caps the length at 19 digits, and parseLong then rejects values beyond the
        // long range. For example, 9223372036854775808 matches the regex but fails to parse.
        if (TextUtils.isEmpty(s) || !s.matches("-?\\d{1,19}")) {
            return false;
        }
        try {
            Long.parseLong(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** An optional minus sign, digits and at most one decimal point. */
    public static boolean isDoubleNumeric(String s) {
        // Accepts forms such as 12, 12., .5 and -3.25. A lone point, a bare sign, an exponent or a
        // space fails.
        return !TextUtils.isEmpty(s) && s.matches("-?(\\d+(\\.\\d*)?|\\.\\d+)");
    }

    public static boolean isFloatNumeric(String s) {
        return isDoubleNumeric(s);
    }

    /** Null when the text is empty or its start does not match the pattern (parsing is lenient). */
    public static Date str2Date(String str, String pattern) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            // A new format is made on each call because SimpleDateFormat is not thread-safe and
            // must not be shared.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Empty text for a null date. */
    public static String DateToStr(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Parses "yyyy-MM-dd HH:mm:ss". */
    public static Date StrToDate2(String str) {
        return str2Date(str, PATTERN_YMD_HMS);
    }

    public static String getFormatDateyMd(long millis) {
        return DateToStr(new Date(millis), PATTERN_YMD);
    }

    public static String getCurrentDate() {
        return getFormatDateyMd(System.currentTimeMillis());
    }

    /** The day of the date as "yyyy-MM-dd". */
    public static String getDateYear(Date date) {
        return DateToStr(date, PATTERN_YMD);
    }

    /**
     * 发布时间：刚刚、N分钟前、N小时前、N天前，一个月以上显示日期
     */
    public static String getReleaseTime(Date date) {
        if (date == null) {
            return "";
        }
        // A date in the future gives a negative difference and so shows 刚刚.
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            // Integer division rounds down, so 119 seconds gives 1分钟前 and 119 minutes gives 1小时前.
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        // Thirty days or more falls through to the plain yyyy-MM-dd date.
        if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return getDateYear(date);
    }
}
