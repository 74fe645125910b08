/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a horizontal bar chart view. */
package com.github.mikephil.charting.charts;

import android.content.Context;

public class HorizontalBarChart extends BarChart {
    public HorizontalBarChart(Context context) {
        super(context);
    }
}
