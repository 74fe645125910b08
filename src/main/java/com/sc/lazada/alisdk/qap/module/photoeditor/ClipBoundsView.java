/*
 * Draws a white guide grid over a fixed square. onMeasure reports 360 × 360 units scaled by
 * ScreenUtils.scaleByScreenWidth, init converts the positions to pixels once, and onDraw paints
 * each line as a thin filled rectangle. Horizontal lines sit at the top, at 119, at 240 and at the
 * bottom; vertical lines sit at 119 and 240, with no left or right edge.
 */
package com.sc.lazada.alisdk.qap.module.photoeditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ClipBoundsView extends View {

    private Paint mPaint;

    private int lineWidth;
    private int guideOffset;
    private int gridStart;
    private int gridEnd;
    private int guideOffsetAlt;
    private int frameSize;

    public ClipBoundsView(Context context) {
        this(context, null);
    }

    public ClipBoundsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipBoundsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored, so layout params cannot shrink or stretch this
        // view.
        setMeasuredDimension(ScreenUtils.scaleByScreenWidth(360.0F), ScreenUtils.scaleByScreenWidth(360.0F));
    }

    private void init() {
        lineWidth = ScreenUtils.scaleByScreenWidth(1.0F);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setFilterBitmap(true);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        //#ffffff
        float textSize = lineWidth / ScreenUtils.getDensity();

        guideOffset = ScreenUtils.scaleByScreenWidth(124.0F);
        gridEnd = ScreenUtils.scaleByScreenWidth(240.0F);
        guideOffsetAlt = ScreenUtils.scaleByScreenWidth(250.0F);
        frameSize = ScreenUtils.scaleByScreenWidth(360.0F);

        gridStart = ScreenUtils.scaleByScreenWidth(119.0F);
        mPaint.setTextSize(textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        canvas.drawRect(0, 0, getMeasuredWidth(), lineWidth, mPaint);
        // The line at gridStart grows downward from it and the one at gridEnd grows upward, so
        // both stay inside the 119–240 middle band.
        canvas.drawRect(0, gridStart, getMeasuredWidth(), gridStart + lineWidth, mPaint);
        canvas.drawRect(0, gridEnd - lineWidth, getMeasuredWidth(), gridEnd, mPaint);
        canvas.drawRect(0, frameSize - lineWidth, getMeasuredWidth(), frameSize, mPaint);

        // The vertical lines run from below the top line to two line widths above the bottom,
        // which leaves a gap of one line width above the bottom line.
        canvas.drawRect(gridStart, lineWidth, gridStart + lineWidth, frameSize - lineWidth * 2, mPaint);
        canvas.drawRect(gridEnd - lineWidth, lineWidth, gridEnd, frameSize - lineWidth * 2, mPaint);

        canvas.restore();
    }
}
