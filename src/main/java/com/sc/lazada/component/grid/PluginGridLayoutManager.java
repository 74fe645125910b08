/*
 * Grid layout manager that refuses vertical scrolling until setIsCanVerticalScroll(true) is
 * called.
 */
package com.sc.lazada.component.grid;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class PluginGridLayoutManager extends GridLayoutManager {
    /**
     * False by default, so a new instance does not scroll vertically.
     */
    private boolean mIsCanVerticalScroll;

    public void setIsCanVerticalScroll(boolean isCanVerticalScroll) {
        mIsCanVerticalScroll = isCanVerticalScroll;
    }

    public PluginGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
    /**
     * Vertical scrolling needs both this flag and the superclass's own answer to be true.
     */
    @Override
    public boolean canScrollVertically() {
        //未开启时禁止纵向滚动
        return mIsCanVerticalScroll && super.canScrollVertically();
    }
}
