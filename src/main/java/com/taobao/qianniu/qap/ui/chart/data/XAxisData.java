package com.taobao.qianniu.qap.ui.chart.data;

import com.github.mikephil.charting.components.XAxis;

/**
 * JSON model of the x axis settings.
 */
public class XAxisData extends AxisConfig {
    public void fillXAxis(XAxis axis) {
        fillAxis(axis);
    }
}
