package com.sc.lazada.livestream.fans.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager made vertical: pages are translated onto the Y axis and touch X/Y are swapped before
 * the pager sees them.
 */
public class VerticalViewPager extends ViewPager {
    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // The super call bypasses the false override below and reports the pager's real horizontal
        // scroll state as vertical.
        return super.canScrollHorizontally(direction);
    }

    private void init() {
        // The majority of the magic happens here
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private boolean isSlideable = true;

    public void setSlideable(boolean isSlideable){
        this.isSlideable = isSlideable;
    }

    private static final class VerticalPageTransformer implements PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            int width = view.getWidth();
            int height = view.getHeight();
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);
            } else if (position <= 1) { // [-1,1]
                // translationX cancels the pager's horizontal offset. translationY places position
                // -1 one page height above.
                view.setAlpha(1);
                // Counteract the default slide transition
                view.setTranslationX(width * -position);
                // set Y position to swipe in from top
                float yPosition = position * height;
                view.setTranslationY(yPosition);
            } else { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }
    }

    /**
     * Swaps the X and Y coordinates of your touch event.
     */
    private MotionEvent flipXY(MotionEvent event) {
        float width = getWidth();
        float height = getHeight();


        // Maps each axis proportionally onto the other. Applying this twice returns the original
        // point, e.g. (0, 1920) in a 1080x1920 view -> (1080, 0) -> (0, 1920).
        float newX = (event.getY() / height) * width;
        float newY = (event.getX() / width) * height;

        event.setLocation(newX, newY);

        return event;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepts, so children see every touch first.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When not slideable the touch is left unconsumed.
        if (!isSlideable) {
            return false;
        }

        boolean handled = super.onTouchEvent(flipXY(event));

        // swap the coordinates back for the caller
        flipXY(event);

        return handled;
    }

}
