/*
 * Serializable settings bean for a chart axis. Its fields are all nullable wrappers or strings, so
 * an absent setting can be told apart from false or zero. fillAxis copies into any library
 * AxisBase only the settings that were given and leaves the axis's own values for the rest. Colors
 * are parsed from strings with WXResourceUtils at that moment. The getters and setters are plain
 * accessors for the fields.
 */
package com.taobao.qianniu.qap.ui.chart.data;

import android.text.TextUtils;

import com.github.mikephil.charting.components.AxisBase;
import com.taobao.weex.utils.WXResourceUtils;

import java.io.Serializable;

public class AxisConfig implements Serializable{
    /**
     * 坐标轴显示
     */
    protected Boolean enabled;

    /**
     * 标签大小
     */
    protected Float textSize;

    /**
     * 标签颜色
     */
    protected String textColor;

    /**
     * 是否显式标签
     */
    protected Boolean drawLabels;

    /**
     * 是否显示网格线
     */
    protected Boolean drawGridLines;

    /**
     * 是否显示轴线
     */
    protected Boolean drawAxisLine;

    /**
     * 标签居中显示
     */
    protected Boolean centerAxisLabels;

    /**
     * 网格线颜色
     */
    protected String gridColor;
    /**
     * 网格线宽度
     */
    protected Float gridLineWidth;
    /**
     * 轴线颜色
     */
    protected String axisLineColor;
    /**
     * 轴线宽度
     */
    protected Float axisLineWidth;

    /**
     * 标签量
     */
    protected Integer labelCount;

    /**
     * AxisMinimum
     */
    protected Float axisMinimum;

    /**
     * AxisMaximum
     */
    protected Float axisMaximum;

    /**
     * Applies the stored settings to the given axis. It can be called on a fresh or an already
     * configured axis, and it only overwrites what this object holds.
     */
    protected <T extends AxisBase> void fillAxis(T axis){
        if(enabled!=null) {
            axis.setEnabled(enabled);
        }
        // TextUtils.isEmpty treats null and "" alike, so an empty color string is skipped rather
        // than parsed.
        if(!TextUtils.isEmpty(textColor)){
            axis.setTextColor(WXResourceUtils.getColor(textColor));
        }
        if(textSize!=null){
            axis.setTextSize(textSize);
        }
        // These locals shadow the fields of the same names and are assigned only inside the null
        // checks, where they copy the boxed field values.
        final Integer labelCount;
        final Boolean drawLabels;
        if(this.labelCount!=null){
            labelCount=this.labelCount;
            // A null labelCount would fail when unboxed, which is why the call sits inside the
            // check. The same holds for each Boolean and Float below.
            axis.setLabelCount(labelCount);
        }
        if(this.drawLabels!=null){
            drawLabels=this.drawLabels;
            axis.setDrawLabels(drawLabels);
        }
        if(drawGridLines!=null){
            axis.setDrawGridLines(drawGridLines);
        }
        if(!TextUtils.isEmpty(gridColor)){
            axis.setGridColor(WXResourceUtils.getColor(gridColor));
        }
        if(gridLineWidth!=null){
            axis.setGridLineWidth(gridLineWidth);
        }
        if(!TextUtils.isEmpty(axisLineColor)){
            axis.setAxisLineColor(WXResourceUtils.getColor(axisLineColor));
        }
        if(axisLineWidth!=null){
            axis.setAxisLineWidth(axisLineWidth);
        }
        if(drawAxisLine!=null){
            axis.setDrawAxisLine(drawAxisLine);
        }
        if(centerAxisLabels!=null){
            axis.setCenterAxisLabels(centerAxisLabels);
        }
        // The maximum is set before the minimum. Both are read through the getters, so a subclass
        // that overrides them changes the bounds applied.
        if(getAxisMaximum()!=null){
            axis.setAxisMaximum(getAxisMaximum());
        }
        if(getAxisMinimum()!=null){
            axis.setAxisMinimum(getAxisMinimum());
        }
    }

    /**
     * The accessors follow bean naming, which fastjson uses when binding JSON keys to these
     * fields.
     */
    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Integer getLabelCount() {
        return labelCount;
    }

    public void setLabelCount(Integer labelCount) {
        this.labelCount = labelCount;
    }

    public Float getTextSize() {
        return textSize;
    }

    public void setTextSize(Float textSize) {
        this.textSize = textSize;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public Boolean getDrawLabels() {
        return drawLabels;
    }

    public void setDrawLabels(Boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    public Boolean getDrawGridLines() {
        return drawGridLines;
    }

    public void setDrawGridLines(Boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public Boolean getDrawAxisLine() {
        return drawAxisLine;
    }

    public void setDrawAxisLine(Boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    public Boolean getCenterAxisLabels() {
        return centerAxisLabels;
    }

    public void setCenterAxisLabels(Boolean centerAxisLabels) {
        this.centerAxisLabels = centerAxisLabels;
    }

    public String getGridColor() {
        return gridColor;
    }

    public void setGridColor(String gridColor) {
        this.gridColor = gridColor;
    }

    public Float getGridLineWidth() {
        return gridLineWidth;
    }

    public void setGridLineWidth(Float gridLineWidth) {
        this.gridLineWidth = gridLineWidth;
    }

    public String getAxisLineColor() {
        return axisLineColor;
    }

    public void setAxisLineColor(String axisLineColor) {
        this.axisLineColor = axisLineColor;
    }

    public Float getAxisLineWidth() {
        return axisLineWidth;
    }

    public void setAxisLineWidth(Float axisLineWidth) {
        this.axisLineWidth = axisLineWidth;
    }

    public Float getAxisMinimum() {
        return axisMinimum;
    }

    public void setAxisMinimum(Float axisMinimum) {
        this.axisMinimum = axisMinimum;
    }

    public Float getAxisMaximum() {
        return axisMaximum;
    }

    public void setAxisMaximum(Float axisMaximum) {
        this.axisMaximum = axisMaximum;
    }
}
