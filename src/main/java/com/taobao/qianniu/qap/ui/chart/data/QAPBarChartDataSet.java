/*
 * Bar data set bean whose entries are a BarEntry subclass, plus bar-specific style strings and
 * numbers. BarChartData reads its entries through getBarEntries, and reads its border and
 * highlight settings when building each BarDataSet.
 */
package com.taobao.qianniu.qap.ui.chart.data;

import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

public class QAPBarChartDataSet extends BaseDataSet<QAPBarChartDataSet.Entry> {
    public static class Entry extends BarEntry {
        /**
         * The no-argument constructor lets a JSON mapper create entries, which start at x 0 and y
         * 0 until the parsed fields are set.
         */
        public Entry() {
            super(0,0);
        }
    }
    private String barShadowColor;
    private Float barBorderWidth;
    private String barBorderColor;
    /**
     * Colors stay as strings and are parsed when BarChartData builds the library data set.
     * highlightAlpha is a 0–1 opacity that is scaled later.
     */
    private String highlightColor;
    private Float highlightAlpha;
    private String[] stackLabels;
    /**
     * Builds a new List<BarEntry> on each call because List<Entry> cannot be passed where
     * List<BarEntry> is expected. Gives null when the JSON has no entries list.
     */
    public List<BarEntry> getBarEntries(){
        if(getEntries()==null){
            return null;
        }
        final List<BarEntry> results=new ArrayList<>();
        // The same entry objects are added in order rather than copied, so a change to one shows
        // in both lists.
        for (Entry entry:getEntries()){
            results.add(entry);
        }
        return results;
    }

    public String getBarShadowColor() {
        return barShadowColor;
    }

    public void setBarShadowColor(String barShadowColor) {
        this.barShadowColor = barShadowColor;
    }

    public Float getBarBorderWidth() {
        return barBorderWidth;
    }

    public void setBarBorderWidth(Float barBorderWidth) {
        this.barBorderWidth = barBorderWidth;
    }

    public String getBarBorderColor() {
        return barBorderColor;
    }

    public void setBarBorderColor(String barBorderColor) {
        this.barBorderColor = barBorderColor;
    }

    public String getHighlightColor() {
        return highlightColor;
    }

    public void setHighlightColor(String highlightColor) {
        this.highlightColor = highlightColor;
    }

    public Float getHighlightAlpha() {
        return highlightAlpha;
    }

    public void setHighlightAlpha(Float highlightAlpha) {
        this.highlightAlpha = highlightAlpha;
    }

    public String[] getStackLabels() {
        return stackLabels;
    }

    public void setStackLabels(String[] stackLabels) {
        this.stackLabels = stackLabels;
    }
}
