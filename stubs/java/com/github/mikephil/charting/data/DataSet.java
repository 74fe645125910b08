/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a data set: entries, label, colours and value settings. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries stay in the caller's own list, so later changes to it show here. No minimum or maximum
 * is computed from them, unlike the library's DataSet.
 */
public class DataSet<E extends Entry> {
    protected final List<E> mValues;
    private final String label;
    private List<Integer> colors = new ArrayList<>();
    private List<Integer> valueColors = new ArrayList<>();
    private float valueTextSize = 17f;
    private boolean drawValues = true;
    private boolean highlightEnabled = true;
    private int highLightColor;
    private int highLightAlpha;
    protected com.github.mikephil.charting.components.YAxis.AxisDependency axisDependency = com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT;

    public DataSet(List<E> values, String label) {
        this.mValues = values == null ? new ArrayList<E>() : values;
        this.label = label;
    }

    public int getEntryCount() { return mValues.size(); }
    public List<E> getValues() { return mValues; }
    public String getLabel() { return label; }
    public void setColor(int color) { colors = new ArrayList<>(); colors.add(color); }
    public void setColors(List<Integer> colors) { this.colors = colors; }
    public List<Integer> getColors() { return colors; }
    public void setValueTextColor(int color) { valueColors = new ArrayList<>(); valueColors.add(color); }
    public void setValueTextColors(List<Integer> colors) { valueColors = colors; }
    public void setValueTextSize(float size) { valueTextSize = size; }
    public void setDrawValues(boolean enabled) { drawValues = enabled; }
    public void setAxisDependency(com.github.mikephil.charting.components.YAxis.AxisDependency dependency) { axisDependency = dependency; }
    public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }
    public void setHighLightColor(int color) { highLightColor = color; }
    public void setHighLightAlpha(int alpha) { highLightAlpha = alpha; }
}
