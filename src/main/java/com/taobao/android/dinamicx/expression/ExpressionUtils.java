/*
 * Truthiness and number helpers for expression values.
 */
package com.taobao.android.dinamicx.expression;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class ExpressionUtils {

    /**
     * Null is false, and a Boolean gives its own value. Strings go through isTruthyString, and
     * JSON arrays and objects are true only when non-empty. Numbers are false only at zero, and
     * any other object is true.
     */
    public static boolean isTruthy(Object value) {

        if (value == null) {

            return false;

        } else {

            if (value instanceof Boolean) {

                return ((Boolean) value).booleanValue();

            } else if (value instanceof  String) {

                return isTruthyString((String) value);
            } else if (value instanceof JSONArray) {

                if (((JSONArray) value).size() > 0) {
                    return true;
                } else {
                    return false;
                }
            } else if (value instanceof JSONObject) {

                if (((JSONObject) value).size() > 0) {
                    return true;
                } else {
                    return false;
                }
            } else if (value instanceof Number) {

                // doubleValue keeps fractions and large longs, so only zero is false.
                double integral = ((Number) value).doubleValue();

                // Both 0 and -0.0 compare equal to zero here, while NaN does not and so counts as
                // true.
                if (integral == 0) {
                    return false;
                }
            }
        }

        return true;
    }

    private static boolean isTruthyString(String value) {

        if (value != null) {

            // The match on "false" is exact, so "False" and "00" stay true, while "0" and "" are
            // false.
            if (value.equals("false")) {
                return false;
            }

            if (value.equalsIgnoreCase("0")) {
                return false;
            }

            if (value.isEmpty()) {
                return false;
            }

            return true;
        }

        return false;
    }

    public static int parseInt(String value) {

        try {
            // Null and unparsable text both yield 0, the same result as "0".
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean numbersEqual(Number first, Number second) {
        // Both arguments must be non-null; an int 3 and a double 3.0 compare equal.
        return first.doubleValue() == second.doubleValue();
    }
}
