/*
 * Weex component that shows a radar chart. The host RadarChart is created with its description
 * hidden. setProperty maps web (grid) attributes to chart setters and passes other keys to the
 * pie/radar base. setData parses JSON through RadarChartData into RadarData and redraws, using the
 * same reset rule as the pie component.
 */
package com.taobao.qianniu.qap.ui.chart;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.RadarData;
import com.taobao.qianniu.qap.ui.chart.data.RadarChartData;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.Component;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

@Component(lazyload = true)
public class WXQAPRadarChart extends WXQAPPieRadarChatBase<RadarChart> {
    public WXQAPRadarChart(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected RadarChart initComponentHostView(@NonNull Context context) {
        RadarChart chart = new RadarChart(context);
        chart.getDescription().setEnabled(false);
        return chart;
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key) {
            case "drawWeb":
                getHostView().setDrawWeb(WXUtils.getBoolean(param, true));
                return true;
            case "webLineWidth":
                // Web line widths fall back to 1 when the param cannot be read.
                getHostView().setWebLineWidth(WXUtils.getFloat(param, 1f));
                return true;
            case "webColor":
                getHostView().setWebColor(WXResourceUtils.getColor(String.valueOf(param)));
                return true;
            case "webLineWidthInner":
                getHostView().setWebLineWidthInner(WXUtils.getFloat(param, 1f));
                return true;
            case "webColorInner":
                getHostView().setWebColorInner(WXResourceUtils.getColor(String.valueOf(param)));
                return true;
            case "webAlpha":
                // This value is scaled directly rather than through ChartUtils. A missing value
                // therefore falls back to 1 and gives 255 (opaque) instead of 84, and 0.2 gives
                // 51.
                getHostView().setWebAlpha((int) (WXUtils.getFloat(param, 1f) * 255));
                return true;
        }
        return super.setProperty(key, param);
    }

    @JSMethod
    @WXComponentProp(name = "data")
    @Override
    public void setData(String data) {
        super.setData(data);
        RadarData newData = null;
        if(getHostView()!=null){
            newData = parseDataSet(data);
            // The chart is cleared when the new data is null or empty, or when old data exists, so
            // the previous set is dropped before the new one is applied.
            if(newData==null||newData.getEntryCount()==0||getHostView().getData()!=null){
                getHostView().clear();
            }
            getHostView().setData(newData);
            getHostView().notifyDataSetChanged();
        }
    }

    /**
     * Unlike the pie version, this method is private. It returns null for null input and for any
     * exception, including a null parse result.
     */
    private RadarData parseDataSet(String data) {
        if (data == null) {
            return null;
        }
        try {
            RadarChartData radarChartData = JSON.parseObject(data, RadarChartData.class);
            return radarChartData.toRadarData();
        } catch (Exception e) {
            WXLogUtils.e("WXQAPRadarChart", "Parse RadarChart data failed,data: " + data + ",exception message:" + e.getMessage());
            // The message is empty here because the Weex log line above carries the data text,
            // while this line carries the stack trace.
            Log.e("WXQAPRadarChart", "", e);
            return null;
        }
    }
}
