/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: the data of a combined chart: its line data and its bar data. */
package com.github.mikephil.charting.data;

public class CombinedData extends ChartData<DataSet<?>> {
    private LineData lineData;
    private BarData barData;

    public void setData(LineData data) {
        lineData = data;
        rebuild();
    }

    public void setData(BarData data) {
        barData = data;
        rebuild();
    }

    public LineData getLineData() {
        return lineData;
    }

    public BarData getBarData() {
        return barData;
    }

    private void rebuild() {
        mDataSets.clear();
        if (lineData != null) mDataSets.addAll(lineData.getDataSets());
        if (barData != null) mDataSets.addAll(barData.getDataSets());
    }
}
