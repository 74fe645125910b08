/*
 * Stand-in for the message SDK's ValueUtil (no registry serves it): typed reads from a map whose
 * values may be strings or numbers (0 / false / null when missing).
 */
package com.taobao.message.kit.util;

import java.util.Map;

public class ValueUtil {
    public static String getString(Map map, String key) {
        Object v = map == null ? null : map.get(key);
        return v == null ? null : String.valueOf(v);
    }

    public static int getInteger(Map map, String key) {
        return getInteger(map, key, 0);
    }

    public static int getInteger(Map map, String key, int def) {
        Object v = map == null ? null : map.get(key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        try {
            return v == null ? def : Integer.parseInt(String.valueOf(v));
        } catch (NumberFormatException e) {
            return def;
        }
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
