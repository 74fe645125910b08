/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: what a line renderer reads from its chart (its data sets, and the transformer of an axis). */
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.utils.Transformer;

public interface LineDataProvider {
    @SuppressWarnings("rawtypes")
    ChartData getLineData();

    Transformer getTransformer(YAxis.AxisDependency axis);
}
