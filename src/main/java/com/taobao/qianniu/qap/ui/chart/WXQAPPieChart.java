/*
 * Weex component that shows a pie chart built from script-supplied attributes and JSON data. The
 * host PieChart is created with its description hidden. setProperty maps pie-only attribute names
 * to chart setters and passes any other key up through the base classes. setData parses the JSON
 * through PieChartData into PieData, resets the chart where needed and redraws it.
 */
package com.taobao.qianniu.qap.ui.chart;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.taobao.qianniu.qap.ui.chart.data.PieChartData;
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
public class WXQAPPieChart extends WXQAPPieRadarChatBase<PieChart> {

    public WXQAPPieChart(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected PieChart initComponentHostView(@NonNull Context context) {
        PieChart chart = new PieChart(context);
        // The library's description text is hidden for every pie chart, and no attribute here
        // turns it back on.
        chart.getDescription().setEnabled(false);
        return chart;
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        // Each handled key returns true to mark the attribute as consumed. Boolean keys are read
        // through WXUtils.getBoolean with true as the fallback.
        switch (key) {
            case "usePercentValues":
                getHostView().setUsePercentValues(WXUtils.getBoolean(param, true));
                return true;
            case "drawCenterText":
                getHostView().setDrawCenterText(WXUtils.getBoolean(param, true));
                return true;
            case "centerText":
                // String.valueOf turns a null param into the text "null", and that text would then
                // be shown in the centre.
                getHostView().setCenterText(String.valueOf(param));
                return true;
            case "centerTextColor":
                getHostView().setCenterTextColor(WXResourceUtils.getColor(String.valueOf(param)));
                return true;
            case "centerTextSize":
                getHostView().setCenterTextSize(WXUtils.getFloat(param));
                return true;
            case "drawHoleEnabled":
                getHostView().setDrawHoleEnabled(WXUtils.getBoolean(param, true));
                return true;
            case "holeColor":
                getHostView().setHoleColor(WXResourceUtils.getColor(String.valueOf(param)));
                return true;
            case "holeRadius":
                getHostView().setHoleRadius(WXUtils.getFloat(param));
                return true;
            case "transparentCircleRadius":
                getHostView().setTransparentCircleRadius(WXUtils.getFloat(param));
                return true;
            case "transparentCircleColor":
                getHostView().setTransparentCircleColor(WXResourceUtils.getColor(String.valueOf(param)));
                return true;
            case "transparentCircleAlpha":
                // Opacity arrives as 0–1 and is scaled by ChartUtils, so 0.4 becomes 102.
                getHostView().setTransparentCircleAlpha(ChartUtils.toAlphaValue(WXUtils.getFloat(param)));
                return true;
            case "drawEntryLabels":
                getHostView().setDrawEntryLabels(WXUtils.getBoolean(param, true));
                return true;
            case "entryLabelColor":
                getHostView().setEntryLabelColor(WXResourceUtils.getColor(String.valueOf(param)));
                return true;
            case "entryLabelTextSize":
                getHostView().setEntryLabelTextSize(WXUtils.getFloat(param));
                return true;
        }
        // Unmatched keys fall through to the base classes, so the rotation and highlight keys
        // still work here.
        return super.setProperty(key, param);
    }

    @JSMethod
    @WXComponentProp(name = "data")
    @Override
    public void setData(String data) {
        // The raw string goes to the base class before any parsing, even when the host view does
        // not exist yet.
        super.setData(data);
        PieData newData = null;
        if(getHostView()!=null){
            newData = parseDataSet(data);
            // The chart is cleared when the new data is missing or empty, or when old data is
            // present. Only a first non-empty load skips the clear.
            if(newData==null||newData.getEntryCount()==0||getHostView().getData()!=null){
                getHostView().clear();
            }
            // This call can receive null after a failed parse, which leaves the cleared chart
            // empty.
            getHostView().setData(newData);
            getHostView().notifyDataSetChanged();
        }
    }

    protected PieData parseDataSet(String data) {
        if (data == null) {
            return null;
        }
        try {
            // Any exception is caught, including a null parse result failing on the next line, so
            // bad JSON never reaches the caller.
            PieChartData pieChartData = JSON.parseObject(data, PieChartData.class);
            return pieChartData.toPieData();
        } catch (Exception e) {
            // The failure is logged twice: to the Weex log with the data text, and to the Android
            // log with the stack trace.
            WXLogUtils.e("WXQAPPieChart", "Parse PieChart data failed,data: " + data + ",exception message:" + e.getMessage());
            Log.e("WXQAPPieChart", "Parse PieChart data failed:", e);
            return null;
        }
    }

}
