/*
 * Smoothly scrolls a ScrollView vertically with a 150 ms ValueAnimator, either to a target offset
 * or back to zero. The target defaults to 180 dp converted to pixels until it is set. Each call
 * builds a new animator from the current scroll position.
 */
package com.sc.lazada.platform.login;

import android.animation.ValueAnimator;
import android.widget.ScrollView;

import com.sc.lazada.net.StorageUtils.LazadaCoreRecord;

/**
 * Scroll animations for a ScrollView.
 * 1. Animate to target position.
 * 2. Animate to top.
 */

public class ScrollAnimator {
    private ScrollView mScrollView;
    private static final int DURATION = 150;
    /**
     * Held in pixels; setTargetScrollY takes raw pixels, not dp.
     */
    private int targetScrollY;

    public ScrollAnimator(ScrollView scrollView) {
        this.mScrollView = scrollView;
        targetScrollY = LazadaCoreRecord.dp2px(180);
    }

    public void setTargetScrollY(int targetScrollY) {
        this.targetScrollY = targetScrollY;
    }

    public void animateToTarget() {
        // Starts from the live offset. From 40 to a target of 360, frames pass through values such
        // as 200 and are truncated to int before scrolling.
        ValueAnimator animator = ValueAnimator.ofFloat(mScrollView.getScrollY(), targetScrollY);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // ScrollView.scrollTo clamps to the scrollable range, so a target past the
                // content's end stops at the bottom.
                mScrollView.scrollTo(0, (int) value);
            }
        });
        animator.setDuration(DURATION);
        animator.start();
    }

    public void animateToTop() {
        ValueAnimator animator = ValueAnimator.ofFloat(mScrollView.getScrollY(), 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mScrollView.scrollTo(0, (int) value);
            }
        });
        animator.setDuration(DURATION);
        animator.start();
    }


}
