/*
 * Stand-in for the message SDK's ValueUtil (no registry serves it): typed reads from a map whose
 * values may be strings or numbers.
 */
package com.taobao.message.kit.util;

import java.util.Map;

public class ValueUtil {
    public static String getString(Map map, String key) {
        Object v = map == null ? null : map.get(key);
        return v == null ? null : String.valueOf(v);
    }

    public static Integer getInteger(Map map, String key) {
        Object v = map == null ? null : map.get(key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        try {
            return v == null ? null : Integer.valueOf(String.valueOf(v));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static int getInteger(Map map, String key, int def) {
        Integer v = getInteger(map, key);
        return v == null ? def : v;
    }

    public static long getLong(Map map, String key) {
        Object v = map == null ? null : map.get(key);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        try {
            return v == null ? 0 : Long.parseLong(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean getBoolean(Map map, String key) {
        Object v = map == null ? null : map.get(key);
        return v instanceof Boolean ? (Boolean) v : Boolean.parseBoolean(String.valueOf(v));
    }
}
