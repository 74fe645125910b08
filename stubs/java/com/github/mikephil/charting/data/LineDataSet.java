/* Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: a line data set. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    public enum Mode {
        LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER
    }

    private float lineWidth = 1f;
    private boolean drawVerticalHighlight = true;
    private boolean drawHorizontalHighlight = true;
    private float highlightLineWidth = 0.5f;
    private boolean drawCircles = true;
    private boolean drawCircleHole = true;
    private float circleHoleRadius = 2f;
    private int circleHoleColor = Color.WHITE;
    private boolean drawFilled;
    private Mode mode = Mode.LINEAR;
    private int circleColor = Color.BLUE;
    private float circleRadius = 4f;
    private int fillColor = Color.BLUE;
    private int fillAlpha = 85;
    private android.graphics.drawable.Drawable fillDrawable;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    @Override
    public Entry getEntryForIndex(int index) { return mValues.get(index); }
    /**
     * Always true in this stub, whereas the library returns a visibility flag that setVisible can
     * turn off.
     */
    @Override
    public boolean isVisible() { return true; }
    @Override
    public com.github.mikephil.charting.components.YAxis.AxisDependency getAxisDependency() { return axisDependency; }
    /**
     * Stored exactly as given, whereas the library clamps the width to the range 0 to 10 and
     * converts it from dp to pixels.
     */
    public void setLineWidth(float width) { lineWidth = width; }
    public void setDrawVerticalHighlightIndicator(boolean enabled) { drawVerticalHighlight = enabled; }
    public void setDrawHorizontalHighlightIndicator(boolean enabled) { drawHorizontalHighlight = enabled; }
    public void setHighlightLineWidth(float width) { highlightLineWidth = width; }
    @Override
    public float getLineWidth() { return lineWidth; }
    public void setDrawCircles(boolean enabled) { drawCircles = enabled; }
    @Override
    public boolean isDrawCirclesEnabled() { return drawCircles; }
    public void setDrawCircleHole(boolean enabled) { drawCircleHole = enabled; }
    @Override
    public boolean isDrawCircleHoleEnabled() { return drawCircleHole; }
    public void setCircleHoleRadius(float radius) { circleHoleRadius = radius; }
    @Override
    public float getCircleHoleRadius() { return circleHoleRadius; }
    public void setCircleColorHole(int color) { circleHoleColor = color; }
    @Override
    public int getCircleHoleColor() { return circleHoleColor; }
    public void setDrawFilled(boolean filled) { drawFilled = filled; }
    @Override
    public boolean isDrawFilledEnabled() { return drawFilled; }
    public void setMode(Mode mode) { this.mode = mode; }
    @Override
    public Mode getMode() { return mode; }
    public void setCircleColor(int color) { circleColor = color; }
    /**
     * The index is ignored and the one colour set last is returned, whereas the library looks the
     * index up in its list of circle colours.
     */
    @Override
    public int getCircleColor(int index) { return circleColor; }
    public void setCircleRadius(float radius) { circleRadius = radius; }
    @Override
    public float getCircleRadius() { return circleRadius; }
    public void setColor(int color, int alpha) { setColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color))); }
    public void setColors(int[] colors) {
        List<Integer> list = new ArrayList<>();
        for (int c : colors) list.add(c);
        setColors(list);
    }
    @Override
    public int getColor() { return getColors().isEmpty() ? Color.BLUE : getColors().get(0); }
    public void setFillDrawable(android.graphics.drawable.Drawable drawable) { fillDrawable = drawable; }
    public void setFillColor(int color) { fillColor = color; }
    @Override
    public int getFillColor() { return fillColor; }
    public void setFillAlpha(int alpha) { fillAlpha = alpha; }
    @Override
    public int getFillAlpha() { return fillAlpha; }
}
