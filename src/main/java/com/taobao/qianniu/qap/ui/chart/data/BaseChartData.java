/*
 * Holds chart input as parsed from JSON. Each subclass fixes T to a data set type and converts the
 * sets into MPAndroidChart data. Nothing in this class applies the value text fields; it only
 * stores them.
 */
package com.taobao.qianniu.qap.ui.chart.data;

import java.io.Serializable;
import java.util.List;

/**
 * JSON model of a chart's data: its data sets and the value text settings shared by all of them.
 */
public class BaseChartData<T> implements Serializable {
    private List<T> dataSets;
    private String valueTextColor;
    /**
     * A boxed Float, so null marks a size that the JSON left out, as distinct from 0.
     */
    private Float valueTextSize;
    private String drawValues;

    public List<T> getDataSets() {
        return dataSets;
    }

    public void setDataSets(List<T> dataSets) {
        this.dataSets = dataSets;
    }

    public String getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextColor(String valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public Float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextSize(Float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public String getDrawValues() {
        return drawValues;
    }

    public void setDrawValues(String drawValues) {
        this.drawValues = drawValues;
    }
}
