/*
 * Extends the library's X axis with two extra stored settings, a label-interval switch that starts
 * off and a nullable interval, for the code that draws the axis to read.
 */
package com.taobao.qianniu.qap.ui.chart;

import com.github.mikephil.charting.components.XAxis;

public class QAPXAxis extends XAxis {
    private boolean labelIntervalEnabled = false;
    private Integer labelInterval;

    public boolean isLabelIntervalEnabled() {
        return labelIntervalEnabled;
    }

    public void setLabelIntervalEnabled(boolean labelIntervalEnabled) {
        this.labelIntervalEnabled = labelIntervalEnabled;
    }

    public Integer getLabelInterval() {
        return labelInterval;
    }

    public void setLabelInterval(Integer labelInterval) {
        this.labelInterval = labelInterval;
    }
}
