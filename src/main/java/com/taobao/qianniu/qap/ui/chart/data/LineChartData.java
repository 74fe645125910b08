/*
 * Turns the parsed data sets into one LineData, with one labelled LineDataSet per set; a null list
 * gives an empty LineData.
 */
package com.taobao.qianniu.qap.ui.chart.data;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * JSON model converted into an MPAndroidChart LineData (one line per data set).
 */
public class LineChartData extends BaseChartData<BaseDataSet<Entry>> {
    public LineData toLineData() {
        LineData lineData = new LineData();
        if (getDataSets() != null) {
            for (BaseDataSet<Entry> dataSet : getDataSets()) {
                // Sets with null or empty entries are skipped, so the chart never receives an
                // empty line.
                if (dataSet.getEntries() != null && !dataSet.getEntries().isEmpty()) {
                    lineData.addDataSet(new LineDataSet(dataSet.getEntries(), dataSet.getLabel()));
                }
            }
        }
        return lineData;
    }
}
