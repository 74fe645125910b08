/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: the chart view port. */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
