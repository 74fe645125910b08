package com.taobao.android.pissarro.view.feature;

import android.view.MotionEvent;

/**
 * A ViewFeature that wants to hear of touch events of the host view.
 */
public interface TouchEventCallback {
    void beforeOnTouchEvent(MotionEvent event);

    void afterOnTouchEvent(MotionEvent event);
}
