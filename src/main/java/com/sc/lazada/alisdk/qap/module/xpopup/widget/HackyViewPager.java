/*
 * A ViewPager whose touch interception catches IllegalArgumentException and returns false, so such
 * an error does not propagate.
 */
package com.sc.lazada.alisdk.qap.module.xpopup.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that ignores the pointer errors zoomable children can cause.
 */
public class HackyViewPager extends ViewPager {
    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event to the children; the pager simply starts no swipe
            // for that event.
            return false;
        }
    }
}
