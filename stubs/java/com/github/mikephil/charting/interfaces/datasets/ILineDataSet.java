/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: one line's values and style as the renderer reads them. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    int getColor();

    float getLineWidth();

    boolean isDrawFilledEnabled();

    int getFillColor();

    int getFillAlpha();

    boolean isDrawCirclesEnabled();

    float getCircleRadius();

    int getCircleColor(int index);

    LineDataSet.Mode getMode();

    boolean isVisible();

    YAxis.AxisDependency getAxisDependency();

    int getCircleHoleColor();

    float getCircleHoleRadius();

    boolean isDrawCircleHoleEnabled();
}
