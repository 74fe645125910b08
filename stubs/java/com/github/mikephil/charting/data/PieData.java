/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: pie chart data. */
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {
}
