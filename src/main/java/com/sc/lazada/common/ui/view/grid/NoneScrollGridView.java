/*
 * A grid view that measures itself tall enough to show every row at once, by replacing the height
 * spec it is given in onMeasure.
 */
package com.sc.lazada.common.ui.view.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的，全部显示的GridView
 */

public class NoneScrollGridView extends GridView {

    public NoneScrollGridView(Context context) {
        super(context);
    }

    public NoneScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoneScrollGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // MeasureSpec keeps its mode in the top two bits, so the size is shifted right by two
            // to fit the size bits while still acting as unbounded. If measuring throws, the
            // parent's original spec is used instead.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        } catch (Exception e) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
