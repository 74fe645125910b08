/*
 * Numeric UI constants: a float ratio of 2.5f and four int values, two of which are 220.
 */
package com.zalnotra.msg.ui.constants;

public class UiConstants {
    public static final float ratio = 2.5f;
    public static final int defaultWidth = 200;
    public static final int defaultHeight = 220;
    public static final int minSize = 60;
    public static final int thumbnailSize = 220 ;
}
