package com.taobao.monitor.impl.data;

import android.view.ViewTreeObserver;

/**
 * Counts the frames the page draws, and those drawn while the user drags (scroll smoothness).
 */
public class DrawCollector implements ViewTreeObserver.OnDrawListener {

    private int drawCount;
    private int movingDrawCount;
    private boolean moving;

    @Override
    public void onDraw() {
        drawCount++;
        if (moving) {
            movingDrawCount++;
            moving = false;
        }
    }

    public void onTouchMove() {
        moving = true;
    }

    public int getDrawCount() {
        return drawCount;
    }

    public int getMovingDrawCount() {
        return movingDrawCount;
    }
}
