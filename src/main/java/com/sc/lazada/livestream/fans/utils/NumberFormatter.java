/*
 * Shortens counts for display: below a threshold the digits come back unchanged, otherwise the
 * value is divided by 10000 (suffix w) or 1000 (suffix k) and rounded with DecimalFormat.
 */
package com.sc.lazada.livestream.fans.utils;

import java.text.DecimalFormat;

public class NumberFormatter {

    private static DecimalFormat ONE_DECIMAL_FORMAT = new DecimalFormat("#.#");
    private static DecimalFormat TWO_DECIMAL_FORMAT = new DecimalFormat("#.##");

    public static String formatWanOneDecimal(long number) {
        if (number < 100000) {
            return  number + "";
        }

        // 123456 becomes 12.3w, and trailing zeros are dropped, so 120000 becomes 12w.
        return ONE_DECIMAL_FORMAT.format(1.0 * number / 10000) + "w";
    }

    public static String formatWanTwoDecimals(long number) {
        if (number < 100000) {
            return  number + "";
        }

        return TWO_DECIMAL_FORMAT.format(1.0 * number / 10000) + "w";
    }

    public static String formatThousands(long number) {
        if (number < 1000) {
            return  number + "";
        }

        // 1234 becomes 1.23k, while 999 stays 999.
        return TWO_DECIMAL_FORMAT.format(1.0 * number / 1000) + "k";
    }
}
