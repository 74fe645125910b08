/*
 * Bar chart data bean that builds the library's BarData. Each data set with at least one entry
 * becomes a BarDataSet that carries its colors, border and highlight settings, while empty sets
 * are logged and skipped. Chart-wide bar width and value text settings are applied after all sets
 * are added.
 */
package com.taobao.qianniu.qap.ui.chart.data;

import android.text.TextUtils;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.taobao.qianniu.qap.ui.chart.ChartUtils;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXResourceUtils;
import com.taobao.weex.utils.WXUtils;

import java.util.List;

public class BarChartData extends BaseChartData<QAPBarChartDataSet> {
    /**
     * The field is nullable so that an unset width leaves the library default.
     */
    private Float barWidth;

    public Float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(Float barWidth) {
        this.barWidth = barWidth;
    }

    public BarData toBarData(){
        BarData barData=new BarData();
        for(QAPBarChartDataSet dataSet:getDataSets()){
            List<BarEntry> barEntries=dataSet.getBarEntries();
            if(barEntries!=null&&!barEntries.isEmpty()) {
                BarDataSet barDataSet=new BarDataSet(barEntries,dataSet.getLabel());
                if(!TextUtils.isEmpty(dataSet.getColor())){
                    barDataSet.setColor(WXResourceUtils.getColor(dataSet.getColor()));
                }
                if(!TextUtils.isEmpty(dataSet.getBarBorderColor())){
                    barDataSet.setBarBorderColor(WXResourceUtils.getColor(dataSet.getBarBorderColor()));
                }
                // This setting is copied unconditionally, so a data set that omits it keeps
                // highlighting on through BaseDataSet's default of true.
                barDataSet.setHighlightEnabled(dataSet.isHighlightEnabled());
                if(!TextUtils.isEmpty(dataSet.getHighlightColor())){
                    barDataSet.setHighLightColor(WXResourceUtils.getColor(dataSet.getHighlightColor()));
                }
                if(dataSet.getHighlightAlpha()!=null){
                    // The 0–1 opacity is scaled to 0–255, so 0.5 gives 127.
                    barDataSet.setHighLightAlpha(ChartUtils.toAlphaValue(dataSet.getHighlightAlpha()));
                }
                if(dataSet.getBarBorderWidth()!=null){
                    barDataSet.setBarBorderWidth(dataSet.getBarBorderWidth());
                }
                // This is applied after the single color, so a colors list replaces the single
                // color when both are given.
                if(dataSet.getIntColors()!=null){
                    barDataSet.setColors(dataSet.getIntColors());
                }
                if(dataSet.getIntValueColors()!=null){
                    barDataSet.setValueTextColors(dataSet.getIntValueColors());
                }
                barData.addDataSet(barDataSet);
            }else{
                // A set with no entries is not added, so the returned BarData can hold fewer sets
                // than the input, or none.
                WXLogUtils.e("DataSet entries is null or empty!");
            }
        }
        if(getBarWidth()!=null){
            barData.setBarWidth(getBarWidth());
        }
        if(!TextUtils.isEmpty(getValueTextColor())){
            barData.setValueTextColor(WXResourceUtils.getColor(getValueTextColor()));
        }
        if(getValueTextSize()!=null){
            barData.setValueTextSize(getValueTextSize());
        }
        // drawValues is a string here. Any non-empty text goes through WXUtils.getBoolean with
        // true as the fallback.
        if(!TextUtils.isEmpty(getDrawValues())){
            barData.setDrawValues(WXUtils.getBoolean(getDrawValues(),true));
        }
        return barData;
    }
}
