/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a chart drawing bars and lines together, in the order given. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.renderer.DataRenderer;

/**
 * Only bar and line data are drawn, and bubble, candle and scatter in the draw order are skipped;
 * the full-bar highlight and bar shadow flags are only stored, unlike the library.
 */
public class CombinedChart extends BarLineChartBase<CombinedData> {
    public enum DrawOrder {
        BAR, BUBBLE, LINE, CANDLE, SCATTER
    }

    private DrawOrder[] drawOrder = {DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.LINE, DrawOrder.CANDLE, DrawOrder.SCATTER};
    private boolean highlightFullBar;
    private boolean drawBarShadow;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new CombinedRenderer();
    }

    public void setDrawOrder(DrawOrder[] order) {
        if (order != null && order.length > 0) drawOrder = order;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        highlightFullBar = enabled;
    }

    /**
     * Draws the bar data and then the line data (straight lines) in the draw order, with x scaled
     * to the x axis and y to the left axis; an axis whose maximum is not above its minimum takes
     * the largest value of the data instead.
     */
    private class CombinedRenderer extends DataRenderer {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float xMin, xRange, yMin, yRange;

        CombinedRenderer() {
            super(CombinedChart.this.mAnimator, CombinedChart.this.mViewPortHandler);
        }

        @Override
        public void drawData(Canvas c) {
            float xTop = 0, yTop = 0;
            for (DataSet<?> set : mData.getDataSets()) {
                for (Entry e : set.getValues()) {
                    xTop = Math.max(xTop, e.getX());
                    yTop = Math.max(yTop, e.getY());
                }
            }
            xMin = getXAxis().getAxisMinimum();
            xRange = range(getXAxis(), xTop);
            yMin = getAxisLeft().getAxisMinimum();
            yRange = range(getAxisLeft(), yTop);
            for (DrawOrder order : drawOrder) {
                if (order == DrawOrder.BAR && mData.getBarData() != null) {
                    for (BarDataSet set : mData.getBarData().getDataSets()) drawBars(c, set, mData.getBarData().getBarWidth() / 2f);
                } else if (order == DrawOrder.LINE && mData.getLineData() != null) {
                    for (LineDataSet set : mData.getLineData().getDataSets()) drawLine(c, set);
                }
            }
        }

        /**
         * The library derives axis bounds from the data, with extra space. Here the span ends at
         * the axis maximum when it is set above the minimum, and otherwise at the data maximum.
         * For example, a minimum of 0, an unset maximum and data up to 40 give a span of 40. A
         * span of zero or less falls back to 1.
         */
        private float range(AxisBase axis, float dataMax) {
            float top = axis.getAxisMaximum() > axis.getAxisMinimum() ? axis.getAxisMaximum() : dataMax;
            return top > axis.getAxisMinimum() ? top - axis.getAxisMinimum() : 1f;
        }

        private float x(float value) {
            RectF content = mViewPortHandler.getContentRect();
            return content.left + (value - xMin) / xRange * content.width();
        }

        private float y(float value) {
            RectF content = mViewPortHandler.getContentRect();
            return content.bottom - (value - yMin) / yRange * content.height() * mAnimator.getPhaseY();
        }

        private void drawBars(Canvas c, BarDataSet set, float halfWidth) {
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getValues().get(i);
                paint.setColor(set.getColors().get(i % set.getColors().size()));
                c.drawRect(x(e.getX() - halfWidth), y(e.getY()), x(e.getX() + halfWidth), y(0), paint);
            }
        }

        private void drawLine(Canvas c, LineDataSet set) {
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) path.moveTo(x(e.getX()), y(e.getY()));
                else path.lineTo(x(e.getX()), y(e.getY()));
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * getResources().getDisplayMetrics().density);
            paint.setColor(set.getColor());
            c.drawPath(path, paint);
        }
    }
}
