package com.taobao.android.pissarro.view.feature;

import android.graphics.Canvas;

/**
 * A ViewFeature that wants to hear of drawing of the host view.
 */
public interface CanvasCallback {
    void beforeDispatchDraw(Canvas canvas);

    void afterDispatchDraw(Canvas canvas);
}
