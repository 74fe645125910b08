/*
 * Finished strokes are painted into an offscreen bitmap sized to the view, while the stroke under
 * the finger is kept as a Path and drawn over the bitmap until the finger lifts. Touches are
 * ignored while the view is disabled or before it has a size, so disabling the view stops drawing
 * but keeps what was drawn.
 */
package com.sc.lazada.workbench.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pen layer of the share-image editor: while enabled, a finger draws strokes in the pen colour
 * chosen last; strokes stay when the pen is switched off.
 */
public class PaletteView extends View {

    /**
     * The same paint draws both finished strokes and the live stroke, so changing colour
     * mid-stroke also recolours the stroke not yet committed.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap strokes;
    private Canvas strokeCanvas;
    private Path path;
    private float lastX, lastY;

    public PaletteView(Context context) {
        this(context, null);
    }

    public PaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The width is 8 dp in pixels; for example, a density of 2.0 gives 16 px.
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.RED);
    }

    public void setPaintColor(int red, int green, int blue) {
        paint.setColor(Color.rgb(red, green, blue));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // Each size change makes a new empty bitmap, so strokes drawn before the change are
            // lost. Zero sizes are skipped because createBitmap rejects a zero width or height.
            strokes = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            strokeCanvas = new Canvas(strokes);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch go to views underneath. strokeCanvas stays null until the
        // view first gets a positive size.
        if (!isEnabled() || strokeCanvas == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path = new Path();
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (path != null) {
                    // Smooths the line by using the previous point as the control point and ending
                    // at the midpoint. For example, last (0,0) and now (10,20) gives a curve
                    // ending at (5,10).
                    path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                }
                break;
            // Up, cancel and any other action end the stroke at the touch point and paint it into
            // the bitmap. Clearing path stops onDraw from drawing it a second time.
            default:
                if (path != null) {
                    path.lineTo(x, y);
                    strokeCanvas.drawPath(path, paint);
                    path = null;
                }
                break;
        }
        // Saved after every event so the next move can curve from it.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (strokes != null) {
            // The bitmap is drawn first so the live stroke appears on top of finished ones.
            canvas.drawBitmap(strokes, 0, 0, null);
        }
        if (path != null) {
            canvas.drawPath(path, paint);
        }
    }
}
