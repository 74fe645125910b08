/*
 * Formats a date with the given pattern in the default locale, and returns "" for a null date.
 */
package com.taobao.qianniu.qap.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting.
 */
public class DateUtils {
    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // Makes a new formatter for each call, so no SimpleDateFormat instance is shared between
        // calls.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
