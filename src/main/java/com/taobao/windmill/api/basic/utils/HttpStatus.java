/*
 * Converts loosely typed values, such as script arguments, to a boolean or a long. When a value
 * has an unexpected type or cannot be parsed, the caller's default is returned instead of an
 * exception being thrown.
 */
package com.taobao.windmill.api.basic.utils;

/**
 * Conversions of loosely typed script arguments.
 */
public class HttpStatus {
    /**
     * Only a Boolean or the words "true" or "false" count, in any case and after trimming, so "
     * TRUE " gives true. Null, "yes", "1" and the number 1 all give defValue.
     */
    public static boolean toBoolean(Object value, boolean defValue) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            if ("true".equalsIgnoreCase(s)) {
                return true;
            }
            if ("false".equalsIgnoreCase(s)) {
                return false;
            }
        }
        return defValue;
    }

    /**
     * A Number is cut toward zero by longValue, so 3.9 gives 3, and " 42 " parses to 42. "4.2", an
     * empty string, or text outside the long range fails to parse and gives defValue, as null
     * does.
     */
    public static long toLong(Object value, long defValue) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }
}
