/*
 * Wraps a ViewPager so that listeners see item positions instead of looped page positions. It also
 * runs a self-repeating auto-scroll on the main-thread handler. startAutoScroll first moves to the
 * middle loop, so the pager can scroll either way. It then posts scrollTask, which advances one
 * page and posts itself again while autoScroll stays true. stopAutoScroll, also called on detach,
 * clears the flag and any pending post.
 */
package com.sc.lazada.common.ui.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager for an InfinitePagerAdapter: starts in the middle of the repeated pages, reports
 * page changes as item positions, and can turn the page by itself every few seconds.
 */
public class InfiniteViewPager extends ViewPager {

    /**
     * Delay between auto-scroll steps, in milliseconds.
     */
    private static final long INTERVAL = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Checked by scrollTask before each step, so clearing it ends the repeating chain.
     */
    private boolean autoScroll;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (autoScroll && adapter != null && adapter.getCount() > 1) {
                // The modulo wraps the last page back to page 0. With a looped adapter that point
                // is far off.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        super.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(realPosition(position), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(realPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    private int realPosition(int position) {
        PagerAdapter adapter = getAdapter();
        // With any other adapter the position passes through unchanged.
        return adapter instanceof InfinitePagerAdapter ? ((InfinitePagerAdapter) adapter).getRealPosition(position) : position;
    }

    public void startAutoScroll() {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof InfinitePagerAdapter) {
            int count = ((InfinitePagerAdapter) adapter).getItemCount();
            // Jumps only while still inside the first loop. With 5 items at page 2, it goes to 5 *
            // 200 = 1000, which is item 0 since 1000 % 5 = 0.
            if (count > 1 && getCurrentItem() < count) {
                setCurrentItem(count * (InfinitePagerAdapter.LOOPS / 2), false);
            }
        }
        autoScroll = true;
        // Clears any pending post so a repeated start does not run two chains.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, INTERVAL);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain so the handler stops posting once the view leaves the window.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
