/*
 * Weex component that shows a bar chart built from a JSON string. setProperty handles three
 * bar-only flags and passes every other key up through the bar/line base and the chart base.
 * setData turns the JSON into BarData through parseDataSet and hands it to the chart view. If the
 * host view does not exist yet, the base setData queues the call, and the chart base replays it
 * once the view is initialized, when this method runs again with a host present.
 */
package com.taobao.qianniu.qap.ui.chart;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.taobao.qianniu.qap.ui.chart.data.BarChartData;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXUtils;

@Component(lazyload = true)
public class WXQAPBarChart<T extends BarChart> extends WXQAPBarLineChartBase<BarChart> {
    public WXQAPBarChart(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected BarChart initComponentHostView(@NonNull Context context) {
        // Switches off the chart's description so its default description text is not drawn.
        BarChart barChart = new BarChart(context);
        barChart.getDescription().setEnabled(false);
        return barChart;
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "drawBarShadow":
                // Each of these flags falls back to true when the value cannot be read as a
                // boolean; returning true marks the key as handled so it is not passed further up.
                getHostView().setDrawBarShadow(WXUtils.getBoolean(param, true));
                return true;

            case "fitBars":
                getHostView().setFitBars(WXUtils.getBoolean(param, true));
                return true;

            case "drawValueAboveBar":
                getHostView().setDrawValueAboveBar(WXUtils.getBoolean(param, true));
                return true;
        }
        return super.setProperty(key, param);
    }

    @Override
    protected void onHostViewInitialized(BarChart host) {
        super.onHostViewInitialized(host);
    }

    @JSMethod
    @WXComponentProp(name = "data")
    @Override
    public void setData(String dataJSON) {
        // Without a host view this only queues the call, and the null check below skips the rest.
        super.setData(dataJSON);
        if (getHostView() != null) {
            BarData barData = parseDataSet(dataJSON);
            // The chart is reset before the new data is applied whenever the data is missing or
            // empty, or when the chart already shows data.
            if (barData == null || barData.getEntryCount() == 0 || getHostView().getData() != null) {
                getHostView().clear();
            }
            // This runs on every data update, so it overrides any value given earlier through the
            // fitBars property.
            getHostView().setFitBars(true);//将两条柱子的位置正确的进行偏移,否则两条柱子永远在同一位置进行重叠
            getHostView().getXAxis().setGranularity(1);// 点之间的最小间隔,示例: 1,2,3
            if (barData != null) {
                getHostView().getXAxis().setLabelCount(barData.getEntryCount());// 显示点的数量,示例: 1, , 2, , 3 , 表示x轴坐标只显示3个点
            }
            getHostView().setData(barData);
            getHostView().notifyDataSetChanged();
        }
    }

    // 用于解析数据结构
    private BarData parseDataSet(String dataJSON) {
        if (dataJSON == null) return null;
        BarData baseData = null;
        try {
            BarChartData barChartData = JSON.parseObject(dataJSON, BarChartData.class);
            // A parse or conversion failure is logged and leaves baseData null, which setData
            // treats like empty data by clearing the chart.
            baseData = barChartData.toBarData();
        } catch (Exception e) {
            WXLogUtils.e(WXQAPBarChart.class.getSimpleName(),
                    "Parse BarChart data failed,data: " + dataJSON + ",exception message:" + e.getMessage());
            Log.e(WXQAPBarChart.class.getSimpleName(), "Parse BarChart data failed:", e);
        }
        return baseData;
    }
}
