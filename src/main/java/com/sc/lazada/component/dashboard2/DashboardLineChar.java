/*
 * Line chart that swaps the chart library's default renderer for a GridLineRenderer during init
 * and exposes two of that renderer's settings.
 */
package com.sc.lazada.component.dashboard2;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;

public class DashboardLineChar extends LineChart {

    public DashboardLineChar(Context context) {
        super(context);
    }

    public DashboardLineChar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashboardLineChar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
        // Replaced after super.init so the library's own setup runs first. The casts in both
        // setters rely on this renderer being in place.
        mRenderer = new GridLineRenderer(this, mAnimator, mViewPortHandler);
    }

    public void setLineColor(int color) {
        ((GridLineRenderer) mRenderer).setLineColor(color);
    }

    /**
     * Forwards the flag to setShowBottomBorder on the renderer.
     */
    public void setCurveEnabled(boolean enabled) {
        ((GridLineRenderer) mRenderer).setShowBottomBorder(enabled);
    }
}
