/*
 * Reserves fixed gaps around every item and fills them with one colour.
 */
package com.sc.lazada.common.ui.view.recyclerview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item decoration that leaves the given gaps (left, top, right, bottom) around each item and
 * paints them in one colour.
 */
public class DDecoration extends RecyclerView.ItemDecoration {

    private int left, top, right, bottom;
    private Paint paint = new Paint();

    public DDecoration(int left, int top, int right, int bottom, int color) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        paint.setColor(color);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the same four gaps, whatever its position or view type.
        outRect.set(left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The top and bottom strips span the full width, corners included. With left = 10 and
            // a child starting at x = 100, the strips start at x = 90.
            c.drawRect(child.getLeft() - left, child.getTop() - top, child.getRight() + right, child.getTop(), paint);
            c.drawRect(child.getLeft() - left, child.getBottom(), child.getRight() + right, child.getBottom() + bottom, paint);
            // The side strips cover only the child's height, so they do not overlap the top and
            // bottom strips.
            c.drawRect(child.getLeft() - left, child.getTop(), child.getLeft(), child.getBottom(), paint);
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + right, child.getBottom(), paint);
        }
    }
}
