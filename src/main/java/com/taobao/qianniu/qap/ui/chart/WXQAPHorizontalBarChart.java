/*
 * Horizontal variant of the bar chart component. It inherits all property handling and data
 * parsing from WXQAPBarChart and only swaps the host view for a HorizontalBarChart. The library
 * derives HorizontalBarChart from BarChart, so the inherited code can drive it.
 */
package com.taobao.qianniu.qap.ui.chart;

import android.content.Context;
import android.support.annotation.NonNull;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

@Component(lazyload = true)
public class WXQAPHorizontalBarChart extends WXQAPBarChart<HorizontalBarChart> {
    public WXQAPHorizontalBarChart(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected HorizontalBarChart initComponentHostView(@NonNull Context context) {
        HorizontalBarChart barChart = new HorizontalBarChart(context);
        barChart.getDescription().setEnabled(false);
        return barChart;
    }
}
