/*
 * Lets the parent class draw the round image first, then strokes a ring over it. The ring is
 * transparent until setBorderColor gives it a colour.
 */
package com.taobao.android.pissarro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * The album's round thumbnail: the app's CircleImageView with a ring in the border colour.
 */
public class CircleImageView extends com.sc.lazada.common.ui.view.CircleImageView {
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStyle(Paint.Style.STROKE);
        // Stroke width is 2 dp converted to pixels, so 4 px at density 2.
        border.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        border.setColor(Color.TRANSPARENT);
    }

    public void setBorderColor(int color) {
        border.setColor(color);
        // Invalidation makes the next onDraw pick up the new colour.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke so the whole ring stays inside the view: a 100 px view with a 4
        // px stroke gives radius 50 − 2 = 48.
        float radius = Math.min(getWidth(), getHeight()) / 2f - border.getStrokeWidth() / 2;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, border);
    }
}
