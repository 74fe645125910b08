/*
 * Paints a straight divider along the view's longer side, with optional end gaps of margin_start
 * and margin_end pixels filled in a separate margin colour. Orientation is chosen again on every
 * draw from the current size. setMargin and setBackgroundColor only change fields and request a
 * redraw.
 */
package com.taobao.qui.cell;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.taobao.qui.QuiDrawableIds;

/**
 *
 * QUI通用'分割线'组件
 *
 * 通过设置属性 qui:qui_divider_color 设置不同的分割线颜色，默认分割线颜色：#DCDDE3
 *
 * 设置属性 qui:margin_start、qui:margin_end 可设置分割线两端的留白
 *
 *
 */

public class CeDivider extends View {


    private Paint mPaint = new Paint();

    private int mStart;
    private int mEnd;

    private int mDividerColor;
    /**
     * Colour for the end gaps; white unless margin_color is set.
     */
    private int mMarginColor;

    public CeDivider(Context context) {
        this(context, null);
    }

    public CeDivider(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CeDivider(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, QuiDrawableIds.styleable.CeDivider);
        mStart = ta.getDimensionPixelSize(QuiDrawableIds.styleable.CeDivider_margin_start, 0);
        mEnd = ta.getDimensionPixelSize(QuiDrawableIds.styleable.CeDivider_margin_end, 0);
        mDividerColor = ta.getColor(QuiDrawableIds.styleable.CeDivider_qui_divider_color, Color.parseColor("#dcdde3"));
        mMarginColor = ta.getColor(QuiDrawableIds.styleable.CeDivider_margin_color, Color.WHITE);
        ta.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A square view counts as horizontal, because width >= height is tested first. Example:
        // width 300, start 16 and end 8 give the divider over x 16..292 and margin strokes over
        // 0..16 and 292..300.
        super.onDraw(canvas);

        // 判断是否是水平分割线
        if (getWidth() >= getHeight()) {
            // The stroke is centred on the edge at 0, so twice the view's thickness fills the short side.
            mPaint.setStrokeWidth(getHeight() * 2);
            // 绘制分割线
            drawLine(canvas, mDividerColor, mStart, 0, getWidth() - mEnd, 0);
            // 绘制左侧分割线留白
            drawLine(canvas, mMarginColor, 0, 0, mStart, 0);
            // 绘制右侧分割线留白
            drawLine(canvas, mMarginColor, getWidth() - mEnd, 0, getWidth(), 0);
        } else {
            // The vertical case mirrors the horizontal one: the strokes run down x=0 with twice
            // the view's width.
            mPaint.setStrokeWidth(getWidth() * 2);
            // 绘制分割线
            drawLine(canvas, mDividerColor, 0, mStart, 0, getHeight() - mEnd);
            // 绘制上侧分割线留白
            drawLine(canvas, mMarginColor, 0, 0, 0, mStart);
            // 绘制下侧分割线留白
            drawLine(canvas, mMarginColor, 0, getHeight() - mEnd, 0, getHeight());
        }
    }

    /**
     * 执行分割线绘制的内部方法
     */
    private void drawLine(Canvas canvas, int color, int startX, int startY, int stopX, int stopY) {
        // The one shared paint has its colour reset before each stroke, so the strokes can differ
        // in colour while sharing the width set in onDraw.
        mPaint.setColor(color);
        canvas.drawLine(startX, startY, stopX, stopY, mPaint);
    }

    /**
     * 设置分割线两端边距
     */
    public void setMargin(int start, int end) {
        this.mStart = start;
        this.mEnd = end;
        invalidate();
    }

    /**
     * 设置分割线颜色的方法
     */
    @Override
    public void setBackgroundColor(int color) {
        // This does not call super, so the View background stays as it was; the call recolours the
        // divider line instead.
        this.mDividerColor = color;
        invalidate();
    }
}
