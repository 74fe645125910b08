package com.sc.lazada.alisdk.qap.widget;

import android.view.MotionEvent;

/**
 * Wraps a MotionEvent object and handles multi-touch where the platform supports it.
 * 
 */
public class MotionEventWrapper {

    protected MotionEvent event;

    protected MotionEventWrapper(MotionEvent motionEvent) {
        event = motionEvent;
    }

    /**
     * Get an instance of a wrapper of {@link MotionEvent}
     * 
     * @param event the {@link MotionEvent} that is to be wrapped
     * @return a wrapper that has multi-touch capabilities if the platform supports them
     */
    public static MotionEventWrapper wrap(MotionEvent event) {
        // On platforms lacking the per-pointer MotionEvent methods, loading MultiTouchEvent fails
        // verification; the catch falls back to the single-pointer wrapper.
        try {
            return new MultiTouchEvent(event);
        } catch (VerifyError e) {
            return new MotionEventWrapper(event);
        }
    }

    public int getAction() {
        return event.getAction();
    }

    public float getX() {
        return event.getX();
    }

    /**
     * Single-pointer fallback: index 0 returns the event's only coordinate, any positive index
     * throws IllegalArgumentException.
     */
    public float getX(int pointerIndex) {
        checkPointerIndex(pointerIndex);
        return getX();
    }

    public float getY() {
        return event.getY();
    }

    public float getY(int pointerIndex) {
        checkPointerIndex(pointerIndex);
        return getY();
    }

    /**
     * The only pointer always has id 0.
     */
    public int getPointerId(int pointerIndex) {
        checkPointerIndex(pointerIndex);
        return 0;
    }

    private void checkPointerIndex(int pointerIndex) {
        if (pointerIndex > 0) {
            throw new IllegalArgumentException("Invalid pointer index for Donut/Cupcake");
        }
    }

    /**
     * The fallback always reports exactly one pointer.
     */
    public int getPointerCount() {
        return 1;
    }

}
