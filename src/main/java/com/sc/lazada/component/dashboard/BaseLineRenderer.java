/*
 * Renders the line data sets of a LineDataProvider into a private bitmap that is reused while the
 * canvas size stays the same and cleared before each pass. drawData sets the order: grid hook,
 * then each data set as fill, stroke and point circles, then a copy onto the chart canvas, then
 * the circle hook on top. Each data set is scaled to its own minimum and maximum, not to the chart
 * axes, so two sets with different ranges both span the whole content rectangle. The paint
 * mRenderPaint is shared by every step and reconfigured before each use.
 */
package com.sc.lazada.component.dashboard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.HashMap;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Line renderer of the dashboard charts. It draws into its own bitmap (mBitmapCanvas): first the
 * grid lines (drawGridLines, for subclasses), then each line with its fill, and a circle on the
 * points that shouldDrawLine accepts; the bitmap is then copied to the chart.
 */
public class BaseLineRenderer extends DataRenderer {

    protected LineDataProvider mChart;
    protected Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mCirclePaintInner = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Bitmap mDrawBitmap;
    protected Canvas mBitmapCanvas;
    protected XBounds mXBounds = new XBounds();
    protected HashMap<ILineDataSet, ImageCache> mImageCaches = new HashMap<>();

    public BaseLineRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mCirclePaintInner.setStyle(Paint.Style.FILL);
        mCirclePaintInner.setColor(Color.WHITE);
    }

    @Override
    public void drawData(Canvas c) {
        int width = c.getWidth(), height = c.getHeight();
        // A view that has not been laid out yet has a zero-size canvas, and Bitmap.createBitmap
        // would fail for it, so nothing is drawn.
        if (width <= 0 || height <= 0) {
            return;
        }
        if (mDrawBitmap == null || mDrawBitmap.getWidth() != width || mDrawBitmap.getHeight() != height) {
            mDrawBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mBitmapCanvas = new Canvas(mDrawBitmap);
        }
        // Without this erase, the previous frame's lines would stay in the reused bitmap beneath
        // the new ones.
        mDrawBitmap.eraseColor(Color.TRANSPARENT);
        drawGridLines();
        if (mChart.getLineData() != null) {
            for (Object set : mChart.getLineData().getDataSets()) {
                drawDataSet((ILineDataSet) set);
            }
        }
        // The bitmap is copied before drawCircles runs, so anything a subclass draws there sits
        // above the lines.
        c.drawBitmap(mDrawBitmap, 0, 0, null);
        drawCircles(c);
    }

    protected void drawDataSet(ILineDataSet set) {
        int count = set.getEntryCount();
        if (count == 0) {
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            xMin = Math.min(xMin, e.getX());
            xMax = Math.max(xMax, e.getX());
            yMin = Math.min(yMin, e.getY());
            yMax = Math.max(yMax, e.getY());
        }
        // Substituting 1 avoids dividing by zero when every point shares an x or y; such points
        // then map to content.left or content.bottom, because the value minus its minimum is 0.
        float xRange = xMax - xMin == 0 ? 1 : xMax - xMin;
        float yRange = yMax - yMin == 0 ? 1 : yMax - yMin;
        float[] xs = new float[count], ys = new float[count];
        Path line = new Path();
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            xs[i] = content.left + (e.getX() - xMin) / xRange * content.width();
            // Screen y grows downward, so yMin maps to content.bottom and yMax to the top, and
            // phaseY scales the height during animation. Example: y from 10 to 30, content bottom
            // 300, height 200, phase 1: y=20 gives 300 - 10/20*200 = 200.
            ys[i] = content.bottom - (e.getY() - yMin) / yRange * content.height() * mAnimator.getPhaseY();
            if (i == 0) {
                line.moveTo(xs[i], ys[i]);
            } else {
                line.lineTo(xs[i], ys[i]);
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            // The fill copies the line, then closes it down to the bottom edge under the last and
            // first points; with a single entry the area is empty.
            fill.lineTo(xs[count - 1], content.bottom);
            fill.lineTo(xs[0], content.bottom);
            fill.close();
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(set.getFillColor());
            // Alpha is set after setColor because setColor replaces the whole ARGB value; the same
            // reset happens below when the stroke colour is set.
            mRenderPaint.setAlpha(set.getFillAlpha());
            mBitmapCanvas.drawPath(fill, mRenderPaint);
        }
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(set.getLineWidth());
        mRenderPaint.setColor(set.getColor());
        mBitmapCanvas.drawPath(line, mRenderPaint);
        if (set.isDrawCirclesEnabled()) {
            mRenderPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < count; i++) {
                if (shouldDrawLine(i)) {
                    mRenderPaint.setColor(set.getCircleColor(i));
                    mBitmapCanvas.drawCircle(xs[i], ys[i], set.getCircleRadius(), mRenderPaint);
                    // The white half-radius disk drawn over each coloured circle leaves a ring
                    // with a white centre.
                    mBitmapCanvas.drawCircle(xs[i], ys[i], set.getCircleRadius() / 2f, mCirclePaintInner);
                }
            }
        }
    }

    /**
     * Drawn under the lines; nothing in this base renderer.
     */
    protected void drawGridLines() {
    }

    /**
     * Whether the point at this index gets its circle.
     */
    protected boolean shouldDrawLine(int index) {
        return true;
    }

    /**
     * Drawn over the lines; the circles are drawn with the lines in this base renderer.
     */
    protected void drawCircles(Canvas c) {
    }

    /**
     * The range of entry indexes of a data set that is drawn (here all of them).
     */
    protected static class XBounds {
        public int min;
        public int range;

        public void set(LineDataProvider chart, ILineDataSet dataSet) {
            min = 0;
            // The range counts index steps, not entries: 5 entries give min 0 and range 4, and an
            // empty set gives 0 rather than -1.
            range = Math.max(0, dataSet.getEntryCount() - 1);
        }
    }

    /**
     * The circle bitmap of one data set (outer colour, and the hole unless it is transparent),
     * drawn again only when the radius or colours change.
     */
    protected static class ImageCache {
        private Bitmap circle;
        private float radius;
        private int color;
        private int holeColor;

        public boolean init(ILineDataSet set) {
            // Reports a change when no bitmap exists yet or when the radius, the colour of entry 0
            // or the hole colour differ, and stores the new values either way, so fill must follow
            // init to use them.
            boolean changed = circle == null || radius != set.getCircleRadius()
                    || color != set.getCircleColor(0) || holeColor != set.getCircleHoleColor();
            radius = set.getCircleRadius();
            color = set.getCircleColor(0);
            holeColor = set.getCircleHoleColor();
            return changed;
        }

        public void fill(ILineDataSet set, boolean drawCircleHole, boolean drawTransparentCircleHole) {
            // The bitmap is about 2.1 radii wide and at least 1 pixel; for radius 4 that is 8
            // (from 8.4), which holds the circle centred at (4, 4).
            int size = Math.max(1, (int) (radius * 2.1f));
            circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(circle);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(color);
            canvas.drawCircle(radius, radius, radius, paint);
            if (drawCircleHole) {
                if (drawTransparentCircleHole) {
                    // CLEAR erases the pixels under the hole, leaving them transparent instead of
                    // painting a colour.
                    paint.setXfermode(new android.graphics.PorterDuffXfermode(android.graphics.PorterDuff.Mode.CLEAR));
                } else {
                    paint.setColor(holeColor);
                }
                canvas.drawCircle(radius, radius, set.getCircleHoleRadius(), paint);
            }
        }

        public Bitmap getBitmap(int index) {
            // The index is ignored: every point of the set gets the same bitmap, which is null
            // until fill has run.
            return circle;
        }
    }
}
