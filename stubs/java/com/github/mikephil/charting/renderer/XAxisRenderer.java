/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: the x axis renderer (label interval computation). */
package com.github.mikephil.charting.renderer;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer {
    protected XAxis mXAxis;
    protected ViewPortHandler mViewPortHandler;
    protected Transformer mTrans;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
    }

    protected double computeIntervalForForceLabels(double range, int count) {
        return range / (count - 1);
    }
}
