/*
 * Draws a vertical connector segment with a dot: a start piece with a glowing orange dot, a middle
 * piece whose grey line runs the full height, or an end piece whose line stops at the dot. onDraw
 * draws the chosen shape once into a bitmap the size of the view and reuses it on later draws. A
 * size change or a call to setType discards that bitmap, so the next draw rebuilds it.
 */
package com.sc.lazada.order.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.sc.lazada.core.device.DisplayUtils;

public final class ConnectorView extends View {
    /**
     * Equals Type.MIDDLE, so a view whose type is never set draws the full-height middle piece.
     */
    private static final int DEFAULT_TYPE = 1;
    private static final int GREY_COLOR  = 0xFFBCBBC1;
    private static final int ORANGE_COLOR = 0xFFFF7E0A;
    private static final int OTHER_COLOR = 0xFFB1554E;

    /**
     * These sizes are converted from dp to pixels once, when the class loads, and all instances
     * share them.
     */
    private static final int startOffset = DisplayUtils.dp2px(16);
    private static final int startDotSize = DisplayUtils.dp2px(14);
    private static final int lineLength = DisplayUtils.dp2px(18);
    private static final int dotSize = DisplayUtils.dp2px(8);

    private static final PorterDuffXfermode clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    /**
     * The paints are static, so every ConnectorView shares them; onDraw resets their stroke width
     * whenever it rebuilds the bitmap.
     */
    private static final Paint linePaint;
    private static final Paint glowPaint;
    private static final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


    private Bitmap cachedBitmap;
    private int type = DEFAULT_TYPE;

    public class Type {
        public static final int START = 0;
        public static final int MIDDLE = 1;
        public static final int END = 2;
    }

    static {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(GREY_COLOR);

        glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glowPaint.setColor(ORANGE_COLOR);
        // The SOLID blur keeps the circle opaque and adds a soft halo outside its edge, which
        // gives the start dot its glow.
        glowPaint.setMaskFilter(new BlurMaskFilter(DisplayUtils.dp2px(6),
                BlurMaskFilter.Blur.SOLID));
    }


    public ConnectorView(Context context) {
        super(context);
    }

    public ConnectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConnectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // The bitmap is drawn at 0,0 without scaling, so one made for another size would be
        // clipped or leave part of the view empty; it is freed here and rebuilt below.
        if (null != cachedBitmap && (cachedBitmap.getWidth() != width || cachedBitmap.getHeight() != height)) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }

        if(null == cachedBitmap) {
            cachedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas tempCanvas = new Canvas(cachedBitmap);
            float centerX = width / 2f;
            float centerY = 0;

            linePaint.setStrokeWidth(1);
            glowPaint.setStrokeWidth(1);
            switch (type) {
                case ConnectorView.Type.MIDDLE:
                {
                    tempCanvas.drawLine(centerX, centerY, centerX, height, linePaint);
                    // The dot's top edge sits at lineLength, so its centre is half a dot lower;
                    // for example, if dp2px gave 36 for lineLength and 16 for dotSize, the centre
                    // is at 44 with radius 8.
                    tempCanvas.drawCircle(centerX, lineLength + (dotSize / 2), dotSize / 2, linePaint);
                }
                break;

                case ConnectorView.Type.START:
                {
                    // The line starts at startOffset instead of the top, so nothing is drawn above
                    // the start dot.
                    centerY = startOffset;
                    tempCanvas.drawLine(centerX, centerY, centerX, height, linePaint);
                    tempCanvas.drawCircle(centerX, startOffset + (startDotSize / 2), startDotSize / 2,
                            glowPaint);
                }
                break;

                // Handles Type.END and any value other than START or MIDDLE; the line runs only
                // from the top down to the dot.
                default:
                {
                    tempCanvas.drawLine(centerX, centerY, centerX, lineLength, linePaint);
                    tempCanvas.drawCircle(centerX, lineLength + (dotSize / 2), dotSize / 2, linePaint);
                }
                break;
            }
        }

        canvas.drawBitmap(cachedBitmap, 0, 0, null);
    }


    public void setType(int type) {
        // Setting the same type again does nothing and keeps the cached bitmap.
        if(type != this.type) {
            this.type = type;
            if (null != cachedBitmap) {
                cachedBitmap.recycle();
                cachedBitmap = null;
            }
            invalidate();
        }
    }
}
