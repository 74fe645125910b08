package com.sc.lazada.core.device;

/**
 * Number parsing that gives a default instead of throwing.
 */
public class NumberUtil {

    public static double parseDouble(String s) {
        return parseDouble(s, 0d);
    }

    public static double parseDouble(String s, double defValue) {
        if (s == null) {
            return defValue;
        }
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * Amount text such as "1,856.00" (grouping commas dropped); null when it is not a number.
     */
    public static Double toDouble(String s) {
        if (s == null) {
            return null;
        }
        try {
            return Double.valueOf(s.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static int parseInt(String s, int defValue) {
        if (s == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static int toInt(String s) {
        return parseInt(s, 0);
    }

    public static long toLong(String s) {
        if (s == null) {
            return 0L;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static Float parseFloat(String s) {
        if (s == null) {
            return null;
        }
        try {
            return Float.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
