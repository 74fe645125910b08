/*
 * Wraps another drawable and draws it, then, while the count is above zero, draws a badge near the
 * top right of the bounds: a plain circle, or a circle with the count written in it. Size, bounds,
 * alpha and colour filter all go to the wrapped drawable; the badge's radii, offsets, colour and
 * text size come only from the setters and stay zero until set. setShowNotification only stores
 * the count and mode without invalidating, so a new badge appears on the next draw.
 */
package com.zalnotra.android.base.appbar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * The toolbar's overflow icon with a badge: a dot (mode 0) or a bubble with the count (mode 1)
 * at its top right while the count is above zero.
 */
public class OverflowDrawable extends Drawable {

    /**
     * The wrapped icon; it receives this drawable's bounds, alpha and colour filter.
     */
    private final Drawable base;
    /**
     * Fill for both the dot and the bubble; until setBubbleColor runs it keeps the Paint default
     * colour, black.
     */
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * White text aligned to its centre, so the x passed to drawText is the bubble's centre.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int dotRadius;
    /**
     * Dot and number offsets are measured inward from the right edge and downward from the top
     * edge.
     */
    private int dotOffsetX;
    private int dotOffsetY;
    private int numRadius;
    private int numOffsetX;
    private int numOffsetY;
    /**
     * Badge count; zero or below hides the badge entirely.
     */
    private int count;
    /**
     * 0 draws the dot; any other value draws the numbered bubble.
     */
    private int mode;

    public OverflowDrawable(Drawable base) {
        this.base = base;
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBubbleColor(int color) {
        bubblePaint.setColor(color);
    }

    public void setDotRadius(int px) {
        dotRadius = px;
    }

    public void setDotOffset(int x, int y) {
        dotOffsetX = x;
        dotOffsetY = y;
    }

    public void setNumRadius(int px) {
        numRadius = px;
    }

    public void setNumOffset(int x, int y) {
        numOffsetX = x;
        numOffsetY = y;
    }

    public void setNumTextSize(int px) {
        textPaint.setTextSize(px);
    }

    public void setShowNotification(int count, int mode) {
        this.count = count;
        this.mode = mode;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Only the wrapped drawable is resized here; setBounds has already stored the new bounds
        // on this drawable before calling this.
        base.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        // Intrinsic size comes from the wrapped icon alone; the badge adds nothing even where it
        // overhangs.
        return base.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return base.getIntrinsicHeight();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        base.draw(canvas);
        // A count of zero or less leaves just the icon drawn.
        if (count <= 0) {
            return;
        }
        Rect b = getBounds();
        if (mode == 0) {
            // With bounds right 96 and top 0, offsets 10 and 12 put the dot's centre at (86, 12).
            canvas.drawCircle(b.right - dotOffsetX, b.top + dotOffsetY, dotRadius, bubblePaint);
        } else {
            float cx = b.right - numOffsetX;
            float cy = b.top + numOffsetY;
            canvas.drawCircle(cx, cy, numRadius, bubblePaint);
            // Counts above 99 show as 99+: 100 shows 99+, 99 shows 99.
            String text = count > 99 ? "99+" : String.valueOf(count);
            // Subtracting half of descent plus ascent centres the text on cy: with ascent -30 and
            // descent 8 the baseline lands at cy + 11.
            canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha reaches only the icon; the badge paints keep their own alpha.
        base.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        base.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, whatever the wrapped drawable's opacity.
        return PixelFormat.TRANSLUCENT;
    }
}
