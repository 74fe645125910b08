package com.taobao.windmill.api.basic.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Parses the dates calendar events are given in ("yyyy-MM-dd HH:mm:ss", or "yyyy-MM-dd").
 */
public class CalendarDateParser {
    public static Date parseDate(String date) throws ParseException {
        if (date != null && date.trim().length() <= 10) {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date.trim());
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(date == null ? "" : date.trim());
    }
}
