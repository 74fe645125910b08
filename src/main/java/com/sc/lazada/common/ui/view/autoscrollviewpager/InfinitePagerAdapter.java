package com.sc.lazada.common.ui.view.autoscrollviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * Pager adapter that repeats its items: with more than one item the pages go round many times,
 * and each page asks getView for the item at position modulo the item count, reusing the views
 * of pages that were removed.
 */
public abstract class InfinitePagerAdapter extends PagerAdapter {

    static final int LOOPS = 400;

    private LinkedList<View> recycled = new LinkedList<>();

    public abstract View getView(int position, View view, ViewGroup parent);

    public abstract int getItemCount();

    public int getRealPosition(int position) {
        int count = getItemCount();
        return count == 0 ? 0 : position % count;
    }

    @Override
    public int getCount() {
        int count = getItemCount();
        return count > 1 ? count * LOOPS : count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(getRealPosition(position), recycled.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        recycled.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
