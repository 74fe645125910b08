package com.sc.lazada.alisdk.qap.widget;

import android.view.MotionEvent;

/**
 * Class that is used to get multi-touch information. Since loading a class that uses methods
 * missing on older API versions fails there, this class must be separate from the {@link MotionEventWrapper}
 * class.
 *
 */
public class MultiTouchEvent extends MotionEventWrapper {

    /**
     * Built by MotionEventWrapper.wrap; every method forwards to the wrapped event's per-pointer
     * calls instead of the single-pointer fallbacks.
     */
    protected MultiTouchEvent(MotionEvent motionEvent) {
        super(motionEvent);
    }

    @Override
    public float getX(int pointerIndex) {
        return event.getX(pointerIndex);
    }

    @Override
    public float getY(int pointerIndex) {
        return event.getY(pointerIndex);
    }

    @Override
    public int getPointerCount() {
        return event.getPointerCount();
    }

    @Override
    public int getPointerId(int pointerIndex) {
        return event.getPointerId(pointerIndex);
    }
}
