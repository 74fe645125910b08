/*
 * Converts color strings of six or eight hex digits, with or without a leading '#', into Android
 * color ints. Empty, malformed or unparsable input gives opaque white instead.
 */
package com.taobao.windmill.api.basic.map;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class ColorUtils {
    private static final Pattern colorPattern = Pattern.compile("^#?([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$");
    private static final int DEFAULT_COLOR = Color.parseColor("#FFFFFF");

    private ColorUtils() {
    }

    public static int parseColor(String color) {
        if (!isValid(color)) {
            return DEFAULT_COLOR;
        }
        // A missing '#' is added, so "FF0000" becomes "#FF0000". A three-digit form such as "#F00"
        // fails the pattern and returns white.
        if (!color.startsWith("#")) {
            color = "#" + color;
        }
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
            return DEFAULT_COLOR;
        }
    }

    private static boolean isValid(String color) {
        if (TextUtils.isEmpty(color)) {
            return false;
        }
        return matchesPattern(color);
    }

    private static boolean matchesPattern(String color) {
        return colorPattern.matcher(color).matches();
    }

}
