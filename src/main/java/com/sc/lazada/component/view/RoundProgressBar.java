/*
 * Custom view that draws a progress ring sized from the smaller side of its bounds. A setter
 * stores each value and calls invalidate, and onDraw rebuilds the picture in layers: grey ring,
 * gradient arc from twelve o'clock, a two-colour dot at the arc's end and the percentage text in
 * the middle. One Paint and one RectF are reused on every draw.
 */
package com.sc.lazada.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress of the to-do missions: a background ring, a gradient arc for the percentage
 * (0-100), the percentage text in the middle and a small circle at the arc's end.
 */
public class RoundProgressBar extends View {

    private int currentProgress;
    private boolean smallCircleEnable = true;
    private int textColor = Color.BLACK;
    private int circleColor = Color.LTGRAY;
    private int smallCircleColor = Color.WHITE;
    private int bigCircleColor = Color.RED;
    private int progressCircleColor = Color.RED;
    private int progressStartColor = Color.RED;
    private int progressEndColor = Color.RED;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int progress) {
        // Out-of-range input is clamped rather than rejected: 150 becomes 100 and -5 becomes 0.
        currentProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setSmallCircleEnable(boolean enable) {
        smallCircleEnable = enable;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setCircleColor(int color) {
        circleColor = color;
        invalidate();
    }

    public void setSmallCircleColor(int color) {
        smallCircleColor = color;
        invalidate();
    }

    public void setBigCircleColor(int color) {
        bigCircleColor = color;
        invalidate();
    }

    public void setProgressCircleColor(int color) {
        progressCircleColor = color;
        invalidate();
    }

    public void setProgressStartColor(int color) {
        progressStartColor = color;
        invalidate();
    }

    public void setProgressEndColor(int color) {
        progressEndColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) {
            return;
        }
        float stroke = size / 10f;
        // Subtracting the stroke keeps the ring inside the view: size 200 gives stroke 20 and
        // radius 90, so its outer edge reaches 100, the half size.
        float radius = (size - stroke) / 2f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        // The shader is cleared here, as after the arc, because a shader set on the paint
        // overrides its colour.
        paint.setShader(null);
        paint.setColor(circleColor);
        canvas.drawCircle(cx, cy, radius, paint);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setShader(new LinearGradient(oval.left, oval.top, oval.right, oval.bottom,
                progressStartColor, progressEndColor, Shader.TileMode.CLAMP));
        // Example: 50 percent gives a 180 degree sweep, which runs clockwise from -90 (twelve
        // o'clock) to six o'clock.
        float sweep = 360f * currentProgress / 100f;
        canvas.drawArc(oval, -90, sweep, false, paint);
        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        if (smallCircleEnable) {
            // The dot's angle is the arc's end: at 25 percent the sweep is 90, the angle 0, so the
            // dot sits at (cx + radius, cy); its outer radius equals the stroke, so it is wider
            // than the ring.
            double angle = Math.toRadians(sweep - 90);
            float x = (float) (cx + radius * Math.cos(angle)), y = (float) (cy + radius * Math.sin(angle));
            paint.setColor(progressCircleColor);
            canvas.drawCircle(x, y, stroke, paint);
            paint.setColor(smallCircleColor);
            canvas.drawCircle(x, y, stroke / 2f, paint);
        }
        paint.setColor(textColor);
        paint.setTextSize(size / 5f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Moving the baseline down by half of ascent plus descent centres the text vertically on
        // cy.
        canvas.drawText(currentProgress + "%", cx, cy - (paint.descent() + paint.ascent()) / 2f, paint);
    }
}
