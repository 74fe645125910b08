/* Stand-in for the Weex engine's colour parser: #rgb/#rrggbb/#aarrggbb, rgb()/rgba() and named colours. */
package com.taobao.weex.utils;

import android.graphics.Color;

public class WXResourceUtils {
    public static int getColor(String color) {
        return getColor(color, Integer.MIN_VALUE);
    }

    public static int getColor(String color, int df) {
        if (color == null) return df;
        String c = color.trim();
        try {
            if (c.startsWith("#") && c.length() == 4) {
                return Color.rgb(Integer.parseInt(c.substring(1, 2), 16) * 17, Integer.parseInt(c.substring(2, 3), 16) * 17,
                        Integer.parseInt(c.substring(3, 4), 16) * 17);
            }
            if (c.startsWith("rgb")) {
                String[] p = c.substring(c.indexOf('(') + 1, c.indexOf(')')).split(",");
                int a = p.length > 3 ? Math.round(Float.parseFloat(p[3].trim()) * 255) : 255;
                return Color.argb(a, Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim()));
            }
            // Names go through Android's Color.parseColor, which knows far fewer names than Weex's
            // CSS colour table; unknown names give df.
            return Color.parseColor(c);
        } catch (RuntimeException e) {
            return df;
        }
    }
}
