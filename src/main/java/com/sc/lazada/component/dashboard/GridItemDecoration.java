/*
 * Item decoration that spaces out the cells of a grid RecyclerView and paints the gaps in a single
 * colour. getItemOffsets shares each horizontal gap between the two neighbouring cells so every
 * column keeps the same width, and adds a vertical gap per row; onDraw then fills bands beside
 * each visible child before the children are drawn over them.
 */
package com.sc.lazada.component.dashboard;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid dividers: a horizontal and a vertical gap between the cells, painted in one colour
 * (and around the outside too when includeEdge is set).
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpace;
    private final int verticalSpace;
    private final boolean includeEdge;
    private final Paint paint = new Paint();

    public GridItemDecoration(int horizontalSpace, int verticalSpace, int color, boolean includeEdge) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
        this.includeEdge = includeEdge;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        int position = parent.getChildAdapterPosition(view);
        // The column comes from the adapter position alone, which holds only while every item
        // takes one span.
        int column = position % spanCount;
        if (includeEdge) {
            // Each cell's left and right offsets sum to the same total, so columns stay equal in
            // width. Example: 3 spans, space 30: columns 0, 1 and 2 get left/right 30/10, 20/20
            // and 10/30, so every inner gap is 10+20 = 30.
            outRect.left = horizontalSpace - column * horizontalSpace / spanCount;
            outRect.right = (column + 1) * horizontalSpace / spanCount;
            outRect.top = position < spanCount ? verticalSpace : 0;
            outRect.bottom = verticalSpace;
        } else {
            // Without edges the outer sides get 0: 3 spans, space 30 give left/right 0/20, 10/10
            // and 20/0.
            outRect.left = column * horizontalSpace / spanCount;
            outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount;
            outRect.top = position >= spanCount ? verticalSpace : 0;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // One band over the top of each child, widened by the horizontal space on both sides,
            // and one band down its right side.
            c.drawRect(child.getLeft() - horizontalSpace, child.getTop() - verticalSpace, child.getRight() + horizontalSpace, child.getTop(), paint);
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + horizontalSpace, child.getBottom(), paint);
        }
    }
}
