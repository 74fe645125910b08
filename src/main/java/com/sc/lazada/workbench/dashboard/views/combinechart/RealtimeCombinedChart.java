package com.sc.lazada.workbench.dashboard.views.combinechart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.CombinedChart;

/**
 * The campaign dashboard's bar and line chart, whose marker keeps a gap above the chart.
 */
public class RealtimeCombinedChart extends CombinedChart {

    private float markViewPadding;

    public RealtimeCombinedChart(Context context) {
        super(context);
    }

    public RealtimeCombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RealtimeCombinedChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMarkViewPadding(float padding) {
        markViewPadding = padding;
    }
}
