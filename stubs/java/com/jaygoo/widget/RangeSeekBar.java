/*
 * Stand-in for Jay-Goo's RangeSeekBar (com.jaygoo.widget), which no registry serves: a single-thumb seek bar
 * between rsb_min and rsb_max (layout attributes, default 0..100). It draws a track and a thumb, moves the thumb
 * on touch and tells its OnRangeChangedListener of each value, as the library does in single mode.
 */
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
    private float min = 0;
    private float max = 100;
    private final SeekBarState state = new SeekBarState();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                // Only rsb_min and rsb_max are read here, matched by raw attribute name; other
                // attributes, such as rsb_mode, are ignored, so this stub always draws one thumb,
                // unlike the library, which can also show a two-thumb range.
                if ("rsb_min".equals(attrs.getAttributeName(i))) {
                    min = attrs.getAttributeFloatValue(i, min);
                } else if ("rsb_max".equals(attrs.getAttributeName(i))) {
                    max = attrs.getAttributeFloatValue(i, max);
                }
            }
        }
        state.value = min;
        setMinimumHeight((int) (32 * context.getResources().getDisplayMetrics().density));
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setProgress(float value) {
        setValue(value, false);
    }

    public SeekBarState[] getRangeSeekBarState() {
        // This stub gives a one-element array, whereas the library returns two states, one for the
        // left thumb and one for the right.
        return new SeekBarState[]{state};
    }

    private void setValue(float value, boolean fromUser) {
        state.value = Math.max(min, Math.min(max, value));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, state.value, state.value, fromUser);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return false;
        }
        float value = min + (max - min) * (event.getX() - getPaddingLeft()) / width;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this, true);
                }
                setValue(value, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setValue(value, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setValue(value, true);
                if (listener != null) {
                    listener.onStopTrackingTouch(this, true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float y = getHeight() / 2f;
        float x = left + (max > min ? width * (state.value - min) / (max - min) : 0);
        paint.setStrokeWidth(y / 4);
        paint.setColor(Color.GRAY);
        canvas.drawLine(left, y, left + width, y, paint);
        paint.setColor(Color.WHITE);
        canvas.drawLine(left, y, x, y, paint);
        canvas.drawCircle(x, y, y / 2, paint);
    }
}
