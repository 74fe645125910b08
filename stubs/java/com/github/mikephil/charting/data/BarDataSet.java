/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a bar data set (border settings). */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    private int barBorderColor;
    private float barBorderWidth;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    public void setBarBorderColor(int color) { barBorderColor = color; }
    public void setBarBorderWidth(float width) { barBorderWidth = width; }
}
