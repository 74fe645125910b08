/* Stand-in for the Weex engine's value conversion helpers. */
package com.taobao.weex.utils;

public class WXUtils {
    public static String getString(Object value, String df) {
        return value == null ? df : value.toString();
    }

    public static boolean getBoolean(Object value, Boolean df) {
        if (value == null) return df != null && df;
        if (value instanceof Boolean) return (Boolean) value;
        return Boolean.parseBoolean(value.toString().trim());
    }

    public static float getFloat(Object value) {
        return getFloat(value, Float.NaN);
    }

    public static Float getFloat(Object value, Float df) {
        if (value == null) return df;
        if (value instanceof Number) return ((Number) value).floatValue();
        String s = value.toString().trim();
        // Only a px suffix is stripped here; Weex's own helper also converts wx values, which fail
        // parsing here and give df.
        if (s.endsWith("px")) s = s.substring(0, s.length() - 2);
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return df;
        }
    }

    public static int getInt(Object value) {
        return getInteger(value, 0);
    }

    public static Integer getInteger(Object value, Integer df) {
        Float f = getFloat(value, null);
        return f == null || f.isNaN() ? df : Integer.valueOf(f.intValue());
    }
}
