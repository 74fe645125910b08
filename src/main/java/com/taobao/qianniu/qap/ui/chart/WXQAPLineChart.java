/*
 * Weex line chart component. Data arrives as a JSON string, parseDataSet turns it into LineData
 * through LineChartData, and setData clears the chart and replaces its data. The host view is
 * WXQAPLineChartView, and the other properties are handled by the bar/line base and the chart
 * base. Early setData calls are queued by the chart base and replayed once the host view is
 * created.
 */
package com.taobao.qianniu.qap.ui.chart;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.data.LineData;
import com.taobao.qianniu.qap.ui.chart.data.LineChartData;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;

@Component(lazyload = true)
public class WXQAPLineChart extends WXQAPBarLineChartBase<WXQAPLineChartView> {
    public WXQAPLineChart(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected WXQAPLineChartView initComponentHostView(@NonNull Context context) {
        WXQAPLineChartView lineChart = new WXQAPLineChartView(context);
        lineChart.getDescription().setEnabled(false);
        return lineChart;
    }

    @JSMethod
    @WXComponentProp(name = "data")
    @Override
    public void setData(String dataJSON) {
        // Without a host view this only queues the call and does nothing else.
        super.setData(dataJSON);
        if (getHostView() != null) {
            LineData lineData = parseDataSet(dataJSON);
            // Missing or empty data, or data already on the chart, clears the chart before the new
            // data is set.
            if (lineData == null || lineData.getEntryCount() == 0 || getHostView().getData() != null) {
                getHostView().clear();
            }
            getHostView().setData(lineData);
            getHostView().notifyDataSetChanged();
        }
    }

    // 用于解析数据结构
    private LineData parseDataSet(String dataJSON) {
        if (dataJSON == null) return null;
        LineData baseData = null;
        try {
            LineChartData lineChartData = JSON.parseObject(dataJSON, LineChartData.class);
            // Any failure is logged and yields null, which setData handles by clearing the chart.
            baseData = lineChartData.toLineData();
        } catch (Exception e) {
            WXLogUtils.e(WXQAPLineChart.class.getSimpleName(),
                    "Parse LineChart data failed,data: " + dataJSON + ",exception message:" + e.getMessage());
            Log.e(WXQAPLineChart.class.getSimpleName(), "", e);
        }
        return baseData;
    }
}
