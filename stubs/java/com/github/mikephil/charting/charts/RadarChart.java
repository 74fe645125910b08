/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a radar chart view and its web settings. */
package com.github.mikephil.charting.charts;

import android.content.Context;

import com.github.mikephil.charting.data.RadarData;

/**
 * The web settings are only stored and no renderer is set, so no radar is drawn, unlike the
 * library.
 */
public class RadarChart extends PieRadarChartBase<RadarData> {
    private boolean drawWeb = true;
    private float webLineWidth;
    private int webColor;
    private float webLineWidthInner;
    private int webColorInner;
    private int webAlpha;

    public RadarChart(Context context) {
        super(context);
    }

    public void setDrawWeb(boolean enabled) { drawWeb = enabled; }
    public void setWebLineWidth(float width) { webLineWidth = width; }
    public void setWebColor(int color) { webColor = color; }
    public void setWebLineWidthInner(float width) { webLineWidthInner = width; }
    public void setWebColorInner(int color) { webColorInner = color; }
    public void setWebAlpha(int alpha) { webAlpha = alpha; }
}
