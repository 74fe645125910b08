/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: radar chart data. */
package com.github.mikephil.charting.data;

public class RadarData extends ChartData<RadarDataSet> {
}
