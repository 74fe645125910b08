/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a pie/radar chart base: rotation settings; spin sets the end angle. */
package com.github.mikephil.charting.charts;

import android.content.Context;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.ChartData;

public abstract class PieRadarChartBase<T extends ChartData<?>> extends Chart<T> {
    private boolean highlightPerTap = true;
    private boolean rotationEnabled = true;
    private float rotationAngle = 270f;

    public PieRadarChartBase(Context context) {
        super(context);
    }

    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTap = enabled; }
    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }
    public void setRotationAngle(float angle) { rotationAngle = angle; }
    public float getRotationAngle() { return rotationAngle; }

    /**
     * The rotation jumps straight to the end angle, ignoring the duration, start angle and easing;
     * the library animates the rotation.
     */
    public void spin(int durationMillis, float fromAngle, float toAngle, Easing.EasingOption easing) {
        rotationAngle = toAngle;
        invalidate();
    }
}
