/*
 * Draws the line chart's point markers so that, for each visible data set with circles enabled,
 * only the marker of the last entry in the visible x range is painted. drawCircles reuses the base
 * renderer's per-data-set bitmap cache, refills it only when init reports a change, and maps each
 * entry to pixels through the axis transformer with the animator's y phase applied.
 */
package com.sc.lazada.component.dashboard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class DashboardChartRenderer extends BaseLineRenderer {
    /**
     * Scratch buffer for one point's x and y, overwritten in place by pointValuesToPixel for every
     * entry so no array is allocated per point.
     */
    private float[] mCirclesBuffer = new float[2];

    public DashboardChartRenderer(LineDataProvider chart, ChartAnimator animator,
                       ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected void drawCircles(Canvas c) {

        mRenderPaint.setStyle(Paint.Style.FILL);

        // Animation multiplier for y; each entry's y is scaled by it before the pixel transform.
        float phaseY = mAnimator.getPhaseY();

        mCirclesBuffer[0] = 0;
        mCirclesBuffer[1] = 0;

        List<ILineDataSet> dataSets = mChart.getLineData().getDataSets();

        for (int i = 0; i < dataSets.size(); i++) {

            ILineDataSet dataSet = dataSets.get(i);

            if (!dataSet.isVisible() || !dataSet.isDrawCirclesEnabled() ||
                    dataSet.getEntryCount() == 0)
                continue;

            mCirclePaintInner.setColor(dataSet.getCircleHoleColor());

            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

            mXBounds.set(mChart, dataSet);

            float circleRadius = dataSet.getCircleRadius();
            float circleHoleRadius = dataSet.getCircleHoleRadius();
            boolean drawCircleHole = dataSet.isDrawCircleHoleEnabled() &&
                            circleHoleRadius < circleRadius &&
                            circleHoleRadius > 0.f;
            boolean drawTransparentCircleHole = drawCircleHole &&
                            dataSet.getCircleHoleColor() == ColorTemplate.COLOR_NONE;

            BaseLineRenderer.ImageCache imageCache;

            if (mImageCaches.containsKey(dataSet)) {
                imageCache = mImageCaches.get(dataSet);
            } else {
                imageCache = new BaseLineRenderer.ImageCache();
                mImageCaches.put(dataSet, imageCache);
            }

            boolean changeRequired = imageCache.init(dataSet);

            // only fill the cache with new bitmaps if a change is required
            if (changeRequired) {
                imageCache.fill(dataSet, drawCircleHole, drawTransparentCircleHole);
            }

            // Index of the last visible entry: min 2 and range 4 give 6, so the loop visits 2
            // through 6 and only index 6 can get a circle.
            int boundsRangeCount = mXBounds.range + mXBounds.min;

            for (int j = mXBounds.min; j <= boundsRangeCount; j++) {

                Entry e = dataSet.getEntryForIndex(j);

                if (e == null)
                    break;

                mCirclesBuffer[0] = e.getX();
                mCirclesBuffer[1] = e.getY() * phaseY;

                trans.pointValuesToPixel(mCirclesBuffer);

                // Entries are ordered by x, so once one lands past the right edge no later one can
                // be visible and the loop stops; left or vertical misses skip only that point.
                if (!mViewPortHandler.isInBoundsRight(mCirclesBuffer[0]))
                    break;

                // skip circles outside the viewport bounds
                if (!mViewPortHandler.isInBoundsLeft(mCirclesBuffer[0])
                        || !mViewPortHandler.isInBoundsY(mCirclesBuffer[1]))
                    continue;

                Bitmap circleBitmap = imageCache.getBitmap(j);

                // only the circle of the last point is drawn
                if (circleBitmap != null && j == boundsRangeCount) {
                    // The bitmap's corner is offset by the radius to center it on the point; if
                    // the last index fails the bounds checks above, this set gets no circle.
                    c.drawBitmap(circleBitmap, mCirclesBuffer[0] - circleRadius, mCirclesBuffer[1] - circleRadius, null);
                }
            }
        }
    }
}
