/*
 * Draws a row of short labels from a comma-separated string, spaced in equal slots sized from the
 * view width and SellerDashboardConfig.ratio. Each constructor creates the paint and bounds rect,
 * then runs init for the default size, color and antialiasing. setData and setTextColor update
 * state and invalidate, and onDraw lays out the labels.
 */
package com.sc.lazada.component.dashboard2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.component.SellerDashboardConfig;

public class DayMonthTimeView extends View {

    private TextPaint mTextPaint;
    private String[] mValues;
    private Rect mRect;

    public DayMonthTimeView(Context context) {
        super(context);
        mTextPaint = new TextPaint();
        mRect = new Rect();
        init();
    }

    public DayMonthTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTextPaint = new TextPaint();
        mRect = new Rect();
        init();
    }

    public DayMonthTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPaint = new TextPaint();
        mRect = new Rect();
        init();
    }

    private void init() {
        mTextPaint.setTextSize(getResources().getDimensionPixelSize(ComponentResources.DimenRes.d10));
        mTextPaint.setColor(getResources().getColor(ComponentResources.ColorRes.qn_5e676e));
        mTextPaint.setAntiAlias(true);
    }

    public void setTextColor(int textColor) {
        mTextPaint.setColor(textColor);
        invalidate();
    }

    public void setData(String data) {
        // Null or empty input keeps the previous labels but still triggers a redraw.
        if (!TextUtils.isEmpty(data)) {
            // Empty pieces from adjacent commas are kept. onDraw skips them, but they still use up
            // their slot.
            mValues = data.split(",");
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mValues == null || mValues.length == 0)
            return;
        int mLeft = getLeft();
        int mTop = getTop();
        int mHeight = getHeight();
        int mWidth = getWidth();
        // Slot width in pixels. Label i is centered in slot i + 1, which leaves the first slot
        // empty. For example, with num 100 and a 40-pixel-wide label at i = 0, startX is (100 -
        // 40) / 2 + 100 = 130.
        int num = (int) (mWidth * SellerDashboardConfig.ratio);
        int length = mValues.length;
        for (int i = 0; i < length; i++) {
            String value = mValues[i];
            if (TextUtils.isEmpty(value))
                continue;
            float textWidth = mTextPaint.measureText(value);
            mTextPaint.getTextBounds(value, 0, value.length(), mRect);
            // The width from the glyph bounds replaces the measureText result for centering.
            textWidth = mRect.width();
            float textHeight = mTextPaint.descent() - mTextPaint.ascent();

            // Centers the line height vertically. Ascent is negative, so subtracting it moves from
            // the top of the line down to the baseline.
            int startTop = (int) ((mHeight - (int) textHeight) / 2 - mTextPaint.ascent());
            int startX = (num - (int) textWidth) / 2 + num * (i + 1);
            // The last label is drawn fully opaque and the others at 153 of 255. Setting alpha
            // here overrides the alpha of any color given through setTextColor.
            if (i == (length - 1)) {
                mTextPaint.setAlpha(255);
            } else {
                mTextPaint.setAlpha(153);
            }
            canvas.drawText(value, startX, startTop, mTextPaint);
        }
    }
}
