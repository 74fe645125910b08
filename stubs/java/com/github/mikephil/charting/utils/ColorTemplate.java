/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: colour constants (COLOR_NONE marks "no colour"). */
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    public static final int COLOR_NONE = 0x00112233;
}
