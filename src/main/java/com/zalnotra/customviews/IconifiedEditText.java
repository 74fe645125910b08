/*
 * Adds a tappable icon on the right of a text field. onTouchEvent checks whether a touch lands in
 * the right compound padding. A down there is consumed and time-stamped. A matching up within the
 * tap timeout posts a click, which plays the click sound and calls the listener set through
 * setOnButtonClickListener. Touches elsewhere, and slow or unmatched ups, go on to the normal text
 * handling.
 */
package com.zalnotra.customviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.ViewConfiguration;

import com.zalnotra.core.view.FontEditText;

public class IconifiedEditText extends FontEditText {

    /**
     * These index into getCompoundDrawables, whose array is ordered left, top, right, bottom.
     */
    private final static int DRAWABLE_LEFT = 0;
    private final static int DRAWABLE_TOP = 1;
    private final static int DRAWABLE_RIGHT = 2;
    private final static int DRAWABLE_BOTTOM = 3;

    public IconifiedEditText(Context context) {
        super(context);
    }

    public IconifiedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconifiedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean clearTouched = false;

        if (getCompoundDrawables()[DRAWABLE_RIGHT] != null) {
            // A touch counts as on the icon when its view-relative X falls within the right
            // compound padding, the area that holds the drawable.
            clearTouched = event.getX() >= (getWidth() - getCompoundPaddingRight());
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true means this down never reaches super.onTouchEvent.
                if (clearTouched) {
                    lastClickTime = SystemClock.uptimeMillis();
                    lastEvent = MotionEvent.ACTION_DOWN;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Example: with a width of 500 and right compound padding of 60, the touch needs X
                // of at least 440. A down at 1000 ms and an up at 1080 ms count as a click only if
                // the tap timeout is above 80 ms.
                if (clearTouched
                        && lastEvent == MotionEvent.ACTION_DOWN
                        && SystemClock.uptimeMillis() - lastClickTime < ViewConfiguration.getTapTimeout()) {
                    onClick();
                    return true;
                }

                // This is set only for ups that were not clicks, so after a click lastEvent stays
                // ACTION_DOWN.
                lastEvent = MotionEvent.ACTION_UP;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Both overloads replace all four compound drawables, so any left, top or bottom drawable is
     * cleared.
     */
    public void setIcon(@DrawableRes int resId) {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    public void setIcon(Drawable drawable) {
        setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    private void onClick() {
        if (listener != null) {
            // Posting runs the listener after the current touch event is handled. The listener
            // field is read when the runnable runs.
            post(new Runnable() {
                @Override
                public void run() {
                    playSoundEffect(SoundEffectConstants.CLICK);
                    listener.onClick(IconifiedEditText.this);
                }
            });
        }
    }

    public void setOnButtonClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    private long lastClickTime;
    private int lastEvent;
    private OnClickListener listener;

}
