/*
 * Adds six evenly spaced vertical divider bars and an optional bottom border on top of the base
 * renderer's grid. Color and border flag are read on every drawGridLines call, so the setters
 * apply from the next draw.
 */
package com.sc.lazada.component.dashboard2;

import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.sc.lazada.component.SellerDashboardConfig;
import com.sc.lazada.component.dashboard.BaseLineRenderer;
import com.sc.lazada.net.StorageUtils;

public class GridLineRenderer extends BaseLineRenderer {

    private int lineColor = DashboardChartController.DEFAULT_LINE_COLOR;
    private boolean showBottomBorder = false;
    private Paint mPaint = new Paint();

    public GridLineRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected boolean shouldDrawLine(int index) {
        // True only for index 15, so the base renderer's per-index line is limited to that one
        // index.
        return index == 15;
    }

    @Override
    protected void drawGridLines() {
        super.drawGridLines();

        int w = mBitmapCanvas.getWidth();
        int h = mBitmapCanvas.getHeight();

        // Spacing is a fraction of the canvas width. With ratio 0.1 on a 1000 px canvas, vSpan is
        // 100 and the six 1 dp bars sit at x = 200, 300, 400, 500, 600 and 700.
        int vSpan = (int) (SellerDashboardConfig.ratio * (float)w);
        int lineWidth = StorageUtils.LazadaCoreRecord.dp2px(1);
        mPaint.setColor(lineColor);

        int xStart = vSpan + vSpan;
        for (int i = 1; i < 7; i++) {
            mBitmapCanvas.drawRect(xStart, 0, xStart + lineWidth, h, mPaint);
            xStart = xStart + vSpan;
        }

        if (showBottomBorder) {
            // A full-width strip of the same 1 dp thickness along the bottom edge.
            mBitmapCanvas.drawRect(0, h -lineWidth, w, h, mPaint);
        }
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setShowBottomBorder(boolean showBottomBorder) {
        this.showBottomBorder = showBottomBorder;
    }
}
