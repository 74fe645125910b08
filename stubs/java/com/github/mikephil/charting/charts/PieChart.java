/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a pie chart view and its settings. */
package com.github.mikephil.charting.charts;

import android.content.Context;

import com.github.mikephil.charting.data.PieData;

/**
 * These settings are only stored and no renderer is set, so no slices, hole or centre text are
 * drawn, unlike the library's PieChart.
 */
public class PieChart extends PieRadarChartBase<PieData> {
    private boolean usePercentValues;
    private boolean drawCenterText = true;
    private String centerText;
    private int centerTextColor;
    private float centerTextSize;
    private boolean drawHole = true;
    private int holeColor;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private int transparentCircleColor;
    private int transparentCircleAlpha;
    private boolean drawEntryLabels = true;
    private int entryLabelColor;
    private float entryLabelTextSize;

    public PieChart(Context context) {
        super(context);
    }

    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }
    public void setDrawCenterText(boolean enabled) { drawCenterText = enabled; }
    public void setCenterText(String text) { centerText = text; }
    public void setCenterTextColor(int color) { centerTextColor = color; }
    public void setCenterTextSize(float size) { centerTextSize = size; }
    public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; }
    public void setHoleColor(int color) { holeColor = color; }
    public void setHoleRadius(float radius) { holeRadius = radius; }
    public void setTransparentCircleRadius(float radius) { transparentCircleRadius = radius; }
    public void setTransparentCircleColor(int color) { transparentCircleColor = color; }
    public void setTransparentCircleAlpha(int alpha) { transparentCircleAlpha = alpha; }
    public void setDrawEntryLabels(boolean enabled) { drawEntryLabels = enabled; }
    public void setEntryLabelColor(int color) { entryLabelColor = color; }
    public void setEntryLabelTextSize(float size) { entryLabelTextSize = size; }
}
