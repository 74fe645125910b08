/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a line chart view. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;

public class LineChart extends BarLineChartBase<LineData> implements LineDataProvider {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    /**
     * Both axis sides get the left-axis transformer here, while the library keeps a separate one
     * for the right axis.
     */
    @Override
    public com.github.mikephil.charting.utils.Transformer getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency axis) {
        return mLeftAxisTransformer;
    }
}
