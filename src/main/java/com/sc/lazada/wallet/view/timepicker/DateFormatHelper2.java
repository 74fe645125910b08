/*
 * Converts between epoch milliseconds and date strings in either day-only or
 * day-plus-hour-and-minute form, building a new SimpleDateFormat with the China locale on every
 * call. format2 and parse2 share one pattern chooser, so a string formatted with a given flag
 * parses back with the same flag, though the seconds are lost.
 */
package com.sc.lazada.wallet.view.timepicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * description：时间戳与日期字符串互转
 */
public class DateFormatHelper2 {

    private static final String DATE_PATTERN = "yyyy-MM-dd";
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * format to string
     *
     * @param ms         时间戳
     * @param hasTimeStr 是否包含时分
     * @return String
     */
    public static String format2(long ms, boolean hasTimeStr) {
        return formatMillis(ms, getPattern(hasTimeStr));
    }

    private static String formatMillis(long ms, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        return format.format(new Date(ms));
    }

    /**
     * parse to milliseconds
     *
     * @param dateStr    时间字符串
     * @param hasTimeStr 是否包含时分
     * @return long
     */
    public static long parse2(String dateStr, boolean hasTimeStr) {
        return parseMillis(dateStr, getPattern(hasTimeStr));
    }

    private static long parseMillis(String dateStr, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            Date date = format.parse(dateStr);
            return date.getTime();
        } catch (Throwable e) {
            // Any failure, such as null text or text that does not match the pattern, returns 0,
            // which cannot be told apart from the epoch itself.
            return 0L;
        }
    }

    private static String getPattern(boolean hasTimeStr) {
        return hasTimeStr ? DATE_TIME_PATTERN : DATE_PATTERN;
    }
}
