/*
 * Adds the property keys shared by bar and line charts on top of the chart base. Each recognised
 * key is applied straight to the host chart view. leftAxis and rightAxis take a JSON object that
 * setYAxis parses into YAxisData and copies onto the matching axis. Keys not matched here continue
 * to WXQAPChartBase.setProperty and then to the Weex component.
 */
package com.taobao.qianniu.qap.ui.chart;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.taobao.qianniu.qap.ui.chart.data.YAxisData;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

public abstract class WXQAPBarLineChartBase<T extends BarLineChartBase<?>> extends WXQAPChartBase<T> {

    public WXQAPBarLineChartBase(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WXQAPBarLineChartBase(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "dragEnabled":
                // Boolean flags default to true when the value cannot be read as a boolean, so a
                // malformed value turns the feature on.
                getHostView().setDragEnabled(WXUtils.getBoolean(param, true));
                return true;

            case "scaleEnabled":
                getHostView().setScaleEnabled(WXUtils.getBoolean(param, true));
                return true;

            case "drawBorders":
                getHostView().setDrawBorders(WXUtils.getBoolean(param, true));
                return true;

            case "borderColor":
                // Colors and borderWidth are converted through the value's string form before
                // parsing, so any object type is accepted.
                getHostView().setBorderColor(WXResourceUtils.getColor(String.valueOf(param)));
                return true;

            case "borderWidth":
                getHostView().setBorderWidth(WXUtils.getFloat(String.valueOf(param)));
                return true;

            case "drawGridBackground":
                getHostView().setDrawGridBackground(WXUtils.getBoolean(param, true));
                return true;

            case "gridBackgroundColor":
                getHostView().setGridBackgroundColor(WXResourceUtils.getColor(String.valueOf(param)));
                return true;

            case "maxVisibleValueCount":
                getHostView().setMaxVisibleValueCount(WXUtils.getInt(param));
                return true;

            case "leftAxis":
                setYAxis(String.valueOf(param), true);
                return true;

            case "rightAxis":
                setYAxis(String.valueOf(param), false);
                return true;

            default:
                break;
        }
        return super.setProperty(key, param);
    }
    
    /**
     * left picks the left axis, otherwise the right one. A failure is only logged and the caller
     * still reports the key as handled, so a config that fails to parse leaves the axis as it was.
     */
    private void setYAxis(String config, boolean left) {
        try {
            YAxisData Axis = JSON.parseObject(config, YAxisData.class);
            Axis.fillYAxis(left ? getHostView().getAxisLeft() : getHostView().getAxisRight());
        } catch (Exception e) {
            WXLogUtils.e("LineChart.setYAxis() parse data failed :" + config + " , error:" + e.getMessage());
        }
    }
}
