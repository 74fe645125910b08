/*
 * Line chart view whose x axis is a QAPXAxis drawn by a custom renderer, so a label interval
 * stored on that axis can override the spacing the renderer would compute.
 */
package com.taobao.qianniu.qap.ui.chart;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class WXQAPLineChartView extends LineChart {
    public WXQAPLineChartView(Context context) {
        super(context);
    }

    public WXQAPLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WXQAPLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
        // Swapping the axis after super.init also requires replacing the renderer built there. The
        // new renderer must be given this new axis so both refer to the same object.
        mXAxis = new QAPXAxis();
        setXAxisRenderer(new LineXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer));
    }

    // 若设置了标签间隔则使用该间隔
    private class LineXAxisRenderer extends XAxisRenderer {
        public LineXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
            super(viewPortHandler, xAxis, trans);
        }

        @Override
        protected double computeIntervalForForceLabels(double range, int count) {
            // With no interval set, labels are spread evenly: a range of 10 with 6 labels gives 10
            // / 5 = 2.
            if (mXAxis instanceof QAPXAxis) {
                Integer interval = ((QAPXAxis) mXAxis).getLabelInterval();
                if (interval != null) {
                    return interval;
                }
            }
            return (float) range / (count - 1);
        }
    }
}
