/*
 * Builds a PieData from the first parsed data set only; any later sets are ignored.
 */
package com.taobao.qianniu.qap.ui.chart.data;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/**
 * JSON model converted into an MPAndroidChart PieData (the first data set).
 */
public class PieChartData extends BaseChartData<BaseDataSet<PieEntry>> {
    public PieData toPieData() {
        PieData pieData = new PieData();
        if (getDataSets() != null && !getDataSets().isEmpty()) {
            BaseDataSet<PieEntry> dataSet = getDataSets().get(0);
            // Unlike the line and radar models, this adds a data set even for an empty entry list;
            // only null entries leave the PieData empty.
            if (dataSet.getEntries() != null) {
                pieData.addDataSet(new PieDataSet(dataSet.getEntries(), dataSet.getLabel()));
            }
        }
        return pieData;
    }
}
