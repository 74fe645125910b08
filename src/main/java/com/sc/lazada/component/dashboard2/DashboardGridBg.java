/*
 * A plain view that fills its whole area with one translucent color. All three constructors set
 * the same fill color and alpha. onDraw replaces the color's own alpha byte with the fill alpha
 * before painting the canvas.
 */
package com.sc.lazada.component.dashboard2;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class DashboardGridBg extends View {

    private int fillColor;
    private int fillAlpha;

    public DashboardGridBg(Context context) {
        super(context);
        fillColor = -1308573754;
        fillAlpha = 85;
    }

    public DashboardGridBg(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        fillColor = -1308573754;
        fillAlpha = 85;
    }

    public DashboardGridBg(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fillColor = -1308573754;
        fillAlpha = 85;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Alpha 85 of 255 ends up in the top byte, while the lower 24 bits keep the red, green and
        // blue of fillColor.
        int color = fillColor;
        int newAlpha = fillAlpha;
        // Replace the color's alpha with the fill alpha
        color = (newAlpha << 24) | (color & 0xffffff);

        // The save and restoreToCount around the fill return the canvas state exactly as it was
        // received.
        int a = canvas.save();
        canvas.drawColor(color);
        canvas.restoreToCount(a);
    }
}
