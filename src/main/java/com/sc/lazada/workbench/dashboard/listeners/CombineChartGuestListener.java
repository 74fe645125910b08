/*
 * Bridges MPAndroidChart's gesture callbacks to a two-method IGuestResult, passing on only the
 * start and end of each touch gesture together with the gesture the chart last recognized. Long
 * press, taps, fling, scale and translate are ignored here. The callback is called without a null
 * check, so the listener must be built with a non-null IGuestResult before the chart delivers any
 * gesture.
 */
package com.sc.lazada.workbench.dashboard.listeners;

import android.view.MotionEvent;

import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

public class CombineChartGuestListener  implements OnChartGestureListener {

    private IGuestResult iGuestResult;

    public CombineChartGuestListener(IGuestResult guestResult) {
        this.iGuestResult = guestResult;
    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        iGuestResult.onGuestStart(me, lastPerformedGesture);
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        iGuestResult.onGuestEnd(me, lastPerformedGesture);
    }

    /**
     * Empty bodies: none of the remaining gestures reach IGuestResult.
     */
    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }

    public interface IGuestResult{
        void onGuestStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);

        void onGuestEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture);
    }
}
