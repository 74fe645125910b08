package com.zalnotra.msg.ui.view;

import android.view.MotionEvent;

/**
 * Tap handling of the zoomable image view.
 */
public class MultiTransformImgPositionController {

    public interface OnDoubleTapListener {
        boolean onSingleTapConfirmed(MotionEvent e);

        boolean onDoubleTap(MotionEvent e);

        boolean onDoubleTapEvent(MotionEvent e);
    }
}
