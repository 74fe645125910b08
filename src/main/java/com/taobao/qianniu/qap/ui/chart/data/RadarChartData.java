/*
 * Turns the parsed data sets into one RadarData, with one labelled RadarDataSet per set, and
 * returns an empty RadarData when the list is null.
 */
package com.taobao.qianniu.qap.ui.chart.data;

import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;

/**
 * JSON model converted into an MPAndroidChart RadarData (one polygon per data set).
 */
public class RadarChartData extends BaseChartData<BaseDataSet<RadarEntry>> {
    public RadarData toRadarData() {
        RadarData radarData = new RadarData();
        if (getDataSets() != null) {
            for (BaseDataSet<RadarEntry> dataSet : getDataSets()) {
                // Sets with null or empty entries are dropped, so each polygon that gets added has
                // at least one point.
                if (dataSet.getEntries() != null && !dataSet.getEntries().isEmpty()) {
                    radarData.addDataSet(new RadarDataSet(dataSet.getEntries(), dataSet.getLabel()));
                }
            }
        }
        return radarData;
    }
}
