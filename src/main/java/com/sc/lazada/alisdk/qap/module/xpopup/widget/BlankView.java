/*
 * Draws a rounded rectangle over the whole view, filled with color and outlined with strokeColor.
 * Callers set the public radius and color fields, and each draw paints the outline over the fill.
 */
package com.sc.lazada.alisdk.qap.module.xpopup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class BlankView extends View{

    private Paint paint=new Paint();

    /**
     * Null until the first onSizeChanged, which Android calls before the first draw of a laid-out
     * view.
     */
    private RectF rect=null;

    public int radius=0;

    public int color= Color.WHITE;

    public int strokeColor=Color.parseColor("#DDDDDD");

    public BlankView(Context context) {
        super(context);
    }

    public BlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1.f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilt on every size change so that both passes in onDraw follow the current bounds.
        rect=new RectF(0,0,getMeasuredWidth(),getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(color);
        canvas.drawRoundRect(rect,radius,radius,paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        canvas.drawRoundRect(rect,radius,radius,paint);
        // The style is put back to FILL so that the fill pass of the next onDraw is not drawn as
        // an outline.
        paint.setStyle(Paint.Style.FILL);
    }
}
