/*
 * Tracks which page a ViewPager currently shows and notifies one listener when that page changes.
 * The pager calls setPrimaryItem repeatedly, and the position cached in mCurrentPosition keeps
 * repeat calls for the same page silent. Subclasses must use the page View itself as the
 * instantiated object, because isViewFromObject and destroyItem both treat it as that View.
 */
package com.sc.lazada.alisdk.qap.ui.base;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter that knows the page shown (the primary item) and tells a listener when it changes.
 */
public abstract class BasePagerAdapter extends PagerAdapter {
    public interface OnItemChangeListener {
        void onItemChange(int currentPosition);
    }

    /**
     * Starts at -1, so the first page shown is reported even when it is position 0.
     */
    protected int mCurrentPosition = -1;
    protected OnItemChangeListener mOnItemChangeListener;

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        mOnItemChangeListener = listener;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (mCurrentPosition == position) {
            return;
        }
        mCurrentPosition = position;
        if (mOnItemChangeListener != null) {
            mOnItemChangeListener.onItemChange(position);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
