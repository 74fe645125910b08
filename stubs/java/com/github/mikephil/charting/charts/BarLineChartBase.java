/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a bar/line chart base: axes and grid settings. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;

/**
 * The touch, zoom, border and grid settings are only stored and never read, unlike the library,
 * which applies them to drawing and gestures.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    private YAxis leftAxis;
    private YAxis rightAxis;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean drawBorders;
    private int borderColor;
    private float borderWidth;
    private boolean drawGridBackground;
    private int gridBackgroundColor;
    private int maxVisibleValueCount = 100;
    private boolean pinchZoom;
    private boolean doubleTapToZoom = true;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YAxis getAxisLeft() {
        if (leftAxis == null) leftAxis = new YAxis(YAxis.AxisDependency.LEFT);
        return leftAxis;
    }

    public YAxis getAxisRight() {
        if (rightAxis == null) rightAxis = new YAxis(YAxis.AxisDependency.RIGHT);
        return rightAxis;
    }

    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
    public void setDrawBorders(boolean enabled) { drawBorders = enabled; }
    public void setBorderColor(int color) { borderColor = color; }
    public void setBorderWidth(float width) { borderWidth = width; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }
    public void setGridBackgroundColor(int color) { gridBackgroundColor = color; }
    public void setMaxVisibleValueCount(int count) { maxVisibleValueCount = count; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoom = enabled; }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mViewPortHandler.restrainViewPort(left, top, right, bottom);
        invalidate();
    }
}
