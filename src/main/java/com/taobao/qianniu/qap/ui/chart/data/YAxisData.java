package com.taobao.qianniu.qap.ui.chart.data;

import com.github.mikephil.charting.components.YAxis;

/**
 * JSON model of a y axis's settings.
 */
public class YAxisData extends AxisConfig {
    public void fillYAxis(YAxis axis) {
        fillAxis(axis);
    }
}
