/*
 * Wraps another drawable and draws a number centred on top of it; LazToolbarViewImpl uses it for
 * the message-title badge. Size, padding, opacity, bounds, state, alpha and colour filter are
 * passed to the wrapped drawable, so the bubble lays out exactly like it. The text is capped at
 * "99+" and skipped when the number is 0 or less. The text paint is built on first draw, so text
 * colour and size only take effect if set before then.
 */
package com.zalnotra.android.base.appbar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class NumBubbleDrawable extends Drawable {

    private Drawable baseDrawable;

    /**
     * Text size in pixels.
     */
    private int textSize = 24;
    private int textColor = Color.WHITE;
    private Paint textPaint;
    private int number;

    /**
     * Half of the font's top plus bottom, used to centre glyphs vertically. With top -30 and
     * bottom 8 it is -11, so the baseline is drawn 11 px below the centre.
     */
    private int innerOffsetText = 0; // y offset for draw in center


    public NumBubbleDrawable(Drawable baseDrawable) {
        this.baseDrawable = baseDrawable;
    }

    public void setNumber(int number){
        this.number = number;
    }

    public void setTextColor(int color){
        this.textColor = color;
    }

    public void setTextSize(int px){
        this.textSize = px;
    }

    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        baseDrawable.setBounds(left, top, right, bottom);
    }

    public void setBounds(@NonNull Rect bounds) {
        super.setBounds(bounds);
        baseDrawable.setBounds(bounds);
    }

    public void setColorFilter(int color, @NonNull PorterDuff.Mode mode) {
        super.setColorFilter(color, mode);
        baseDrawable.setColorFilter(color, mode);
    }

    /**
     * The wrapped drawable gets the new state before this one's own state handling runs.
     */
    public boolean setState(@NonNull int[] stateSet) {
        baseDrawable.setState(stateSet);
        return super.setState(stateSet);
    }

    public void setChangingConfigurations(int configs) {
        super.setChangingConfigurations(configs);
        baseDrawable.setChangingConfigurations(configs);
    }

    public boolean getPadding(@NonNull Rect padding) {
        return baseDrawable.getPadding(padding);
    }

    public int getIntrinsicWidth() {
        return baseDrawable.getIntrinsicWidth();
    }

    public int getIntrinsicHeight() {
        return baseDrawable.getIntrinsicHeight();
    }

    public void draw(@NonNull Canvas canvas) {
        baseDrawable.draw(canvas);
        if(number <= 0){
            return;
        }
        // The paint is built once, so later setTextColor or setTextSize calls do not change it.
        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setColor(textColor);
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);

            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            innerOffsetText = (int)((fontMetrics.top + fontMetrics.bottom) / 2);
        }

        Rect bounds = getBounds();
        int px = bounds.centerX();
        int py = bounds.centerY();
        // A number of 150 draws as "99+".
        String msg = number > 99 ? "99+" : String.valueOf(number);
        canvas.drawText(msg, px, py - innerOffsetText, textPaint);
    }

    /**
     * Alpha is applied only to the wrapped drawable, not to the text.
     */
    public void setAlpha(int alpha) {
        baseDrawable.setAlpha(alpha);
    }

    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        baseDrawable.setColorFilter(colorFilter);
    }

    public int getOpacity() {
        return baseDrawable.getOpacity();
    }

}
