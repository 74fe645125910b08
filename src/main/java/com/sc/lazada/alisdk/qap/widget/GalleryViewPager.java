/*
 * A ViewPager that reports single taps while its pages still scroll and zoom. Each event that
 * passes through onInterceptTouchEvent is fed to a GestureDetector before normal interception. A
 * confirmed single tap calls the click listener with the pager and its current item. mCurrentView
 * is public and is not assigned in this class.
 */
package com.sc.lazada.alisdk.qap.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager of zoomable images: knows the current page's image view and reports taps on a page.
 */
public class GalleryViewPager extends ViewPager {
    public interface OnItemClickListener {
        void onItemClicked(View view, int currentPosition);
    }

    public TouchImageView mCurrentView;
    private OnItemClickListener mOnItemClickListener;
    private final GestureDetector mTapDetector;

    public GalleryViewPager(Context context) {
        this(context, null);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClicked(GalleryViewPager.this, getCurrentItem());
                }
                return true;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Fed before interception is decided, so the detector sees taps that end up handled by a
        // child page.
        mTapDetector.onTouchEvent(event);
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
