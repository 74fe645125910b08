/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: an axis: lines, grid, labels and range settings. */
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    private com.github.mikephil.charting.formatter.IAxisValueFormatter valueFormatter;
    private boolean drawAxisLine = true;
    private boolean drawGridLines = true;
    private boolean drawLabels = true;
    private int gridColor;
    private float gridLineWidth = 1f;
    private int axisLineColor;
    private float axisLineWidth = 1f;
    private int labelCount = 6;
    private boolean forceLabels;
    private float granularity = 1f;
    /**
     * Both bounds start at 0 and are never derived from the data, unlike the library, which
     * computes them unless they are set. CombinedChart treats a maximum that is not above the
     * minimum as unset.
     */
    private float axisMinimum;
    private float axisMaximum;
    private boolean centerAxisLabels;

    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }
    public void setValueFormatter(com.github.mikephil.charting.formatter.IAxisValueFormatter formatter) { valueFormatter = formatter; }
    public com.github.mikephil.charting.formatter.IAxisValueFormatter getValueFormatter() { return valueFormatter; }
    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }
    public void setGridColor(int color) { gridColor = color; }
    public void setGridLineWidth(float width) { gridLineWidth = width; }
    public void setAxisLineColor(int color) { axisLineColor = color; }
    public void setAxisLineWidth(float width) { axisLineWidth = width; }
    public void setLabelCount(int count, boolean force) { labelCount = count; forceLabels = force; }
    public void setLabelCount(int count) { labelCount = count; }
    public int getLabelCount() { return labelCount; }
    public void setGranularity(float granularity) { this.granularity = granularity; }
    public void setAxisMinimum(float min) { axisMinimum = min; }
    public void setAxisMaximum(float max) { axisMaximum = max; }
    public float getAxisMinimum() { return axisMinimum; }
    public float getAxisMaximum() { return axisMaximum; }
    public void setCenterAxisLabels(boolean enabled) { centerAxisLabels = enabled; }
}
