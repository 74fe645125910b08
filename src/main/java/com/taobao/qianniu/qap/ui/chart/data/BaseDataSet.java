/*
 * Serializable base for one chart data set, generic over its entry type. It holds a label, colors
 * as strings, display flags that default to true and a value text size of 17. getIntColors and
 * getIntValueColors convert the string color lists to int colors lazily and cache the result.
 */
package com.taobao.qianniu.qap.ui.chart.data;

import com.taobao.weex.utils.WXResourceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BaseDataSet<T> implements Serializable {
    /**
     * 数据集的名称
     */
    protected String label;
    /**
     * 数据集的颜色
     */
    protected String color;
    /**
     * 数据集的颜色数组
     */
    protected List<String> colors = null;
    /**
     * 数据集的标签颜色数组
     */
    protected List<String> valueColors = null;
    /**
     * 是否对数据集进行高亮处理
     */
    protected boolean highlightEnabled = true;
    /**
     * 是否显示点的值
     */
    protected boolean drawValues = true;
    /**
     * 是否显示点的图标
     */
    protected boolean drawIcons = true;

    /**
     * 绘制数据的大小(点的标签 显示数值的大小)
     */
    protected float valueTextSize = 17f;

    /**
     * Entries stay in the subclass's entry type T. QAPBarChartDataSet, for one, converts them to
     * the library's list type.
     */
    protected List<T> entries;

    /**
     * These fields cache colors and valueColors converted to ints, and the getters below build
     * them.
     */
    private List<Integer> intColors;

    private List<Integer> intValueColors;

    public List<Integer> getIntColors() {
        // The cache is kept only while colors is non-empty. A null or empty list clears the cache
        // and returns null, and the next non-empty list is converted afresh. Replacing one
        // non-empty list with another through setColors keeps the earlier conversion.
        if(colors!=null&&!colors.isEmpty()) {
            if (intColors == null) {
                // The list holds one int per string, in the same order.
                intColors = new ArrayList<>(colors.size());
                for (String s : colors) {
                    intColors.add(WXResourceUtils.getColor(s));
                }
            }
        }else{
            intColors=null;
        }
        return intColors;
    }

    /**
     * This follows the same caching rule as getIntColors, applied to valueColors.
     */
    public List<Integer> getIntValueColors() {
        if(valueColors!=null&&!valueColors.isEmpty()){
            if (intValueColors == null) {
                intValueColors = new ArrayList<>(this.valueColors.size());
                for (String s : this.valueColors) {
                    intValueColors.add(WXResourceUtils.getColor(s));
                }
            }
        }else{
            intValueColors=null;
        }
        return intValueColors;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    public List<T> getEntries() {
        return entries;
    }

    public void setEntries(List<T> entries) {
        this.entries = entries;
    }

    /**
     * drawValues and drawIcons are booleans here, unlike the string drawValues that BarChartData
     * reads at chart level.
     */
    public boolean isDrawValues() {
        return drawValues;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public boolean isDrawIcons() {
        return drawIcons;
    }

    public void setDrawIcons(boolean drawIcons) {
        this.drawIcons = drawIcons;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public List<String> getColors() {
        return colors;
    }

    public void setColors(List<String> colors) {
        this.colors = colors;
    }

    public List<String> getValueColors() {
        return valueColors;
    }

    public void setValueColors(List<String> valueColors) {
        this.valueColors = valueColors;
    }
}
