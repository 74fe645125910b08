/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: value-to-pixel transformer (identity here). */
package com.github.mikephil.charting.utils;

public class Transformer {
    protected final ViewPortHandler mViewPortHandler;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void pointValuesToPixel(float[] pts) {
    }
}
