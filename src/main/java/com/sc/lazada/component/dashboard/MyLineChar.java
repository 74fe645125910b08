/*
 * Line chart that swaps in DashboardChartRenderer as its drawing renderer during initialisation;
 * everything else is inherited from LineChart.
 */
package com.sc.lazada.component.dashboard;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;

public class MyLineChar extends LineChart {

    public MyLineChar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyLineChar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLineChar(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // super.init runs first because it sets up mAnimator and mViewPortHandler, which the new
        // renderer takes, and the renderer it makes is then replaced.
        super.init();
        mRenderer = new DashboardChartRenderer(this, mAnimator, mViewPortHandler);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
