/*
 * An image view whose double tap, when transforms are enabled, flips its scale between the minimum
 * and maximum zoom, and whose single and double taps are also passed to an optional
 * OnDoubleTapListener. Every touch goes through a GestureDetector before the view's own handling,
 * so the listener and the zoom only react once the detector recognises a tap.
 */
package com.zalnotra.msg.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image view the user can zoom between limits; single and double taps go to its tap listener.
 */
public class MultiTransformImageView extends ImageView {
    /**
     * False by default, so double taps are only forwarded and never change the scale until
     * setTransformEnabled(true) is called.
     */
    private boolean transformEnabled;
    private float minZoom = 1f;
    private float maxZoom = 2f;
    private MultiTransformImgPositionController.OnDoubleTapListener tapListener;
    private final GestureDetector detector;

    public MultiTransformImageView(Context context) {
        this(context, null);
    }

    public MultiTransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return tapListener != null && tapListener.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (transformEnabled) {
                    // Example with limits 1 and 2: a scaleX of 1 becomes 2, and 2 becomes 1. Any
                    // scale at or above the maximum returns to the minimum.
                    float scale = getScaleX() < maxZoom ? maxZoom : minZoom;
                    setScaleX(scale);
                    setScaleY(scale);
                }
                // The listener is told after any scale change. Without a listener the gesture
                // reports unhandled.
                return tapListener != null && tapListener.onDoubleTap(e);
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return tapListener != null && tapListener.onDoubleTapEvent(e);
            }
        });
    }

    public void setTransformEnabled(boolean enabled) {
        transformEnabled = enabled;
    }

    public float minZoomScale() {
        return minZoom;
    }

    public float maxZoomScale() {
        return maxZoom;
    }

    /**
     * New limits only apply from the next double tap; the current scale stays as it is.
     */
    public void setZoomLimit(float min, float max) {
        minZoom = min;
        maxZoom = max;
    }

    public void setOnDoubleTapListener(MultiTransformImgPositionController.OnDoubleTapListener listener) {
        tapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, and super still runs, so ordinary click handling
        // keeps working.
        boolean handled = detector.onTouchEvent(event);
        return super.onTouchEvent(event) || handled;
    }
}
