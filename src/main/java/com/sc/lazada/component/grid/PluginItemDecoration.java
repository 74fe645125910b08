package com.sc.lazada.component.grid;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PluginItemDecoration extends RecyclerView.ItemDecoration {
    private int mLeft;
    private int mRight;
    private int mTop;
    private int mBottom;


    public PluginItemDecoration(int left, int top, int right, int bottom) {
        mBottom= bottom;
        mLeft = left;
        mTop = top;
        mRight = right;
    }

    /**
     * Retrieve any offsets for the given item. Each field of <code>outRect</code> specifies
     * the number of pixels that the item view should be inset by, similar to padding or margin.
     * The default implementation sets the bounds of outRect to 0 and returns.
     * <p>
     * <p>
     * If this ItemDecoration does not affect the positioning of item views,
     * it should set
     * all four fields of <code>outRect</code> (left, top, right, bottom) to zero
     * before returning.
     * <p>
     * <p>
     * If you need to access Adapter for additional data, you can reach it
     * through
     * {@link RecyclerView#getAdapter()}.
     * </p>
     *
     * @param outRect Rect to receive the output.
     * @param view    The child view to decorate
     * @param parent  RecyclerView this ItemDecoration is decorating
     * @param state   The current state of RecyclerView.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Expects a GridLayoutManager; any other manager throws ClassCastException here.
        GridLayoutManager glm = (GridLayoutManager) parent.getLayoutManager();
        int itemCount = glm.getItemCount();
        int spanCount = (int) glm.getSpanCount();
        // For example, 10 items with 4 spans gives a remainder of 2.
        int itemRemainder = itemCount % spanCount;
        int itemNumber = parent.getChildAdapterPosition(view);
        int orientation = glm.getOrientation();
        if (orientation == GridLayoutManager.VERTICAL) {
            // Bottom space applies only when the count divides evenly, and then only to the last
            // row. With 8 items and 4 spans, that is positions 4 to 7. Uneven counts get no bottom
            // space.
            if (itemRemainder == 0 && itemNumber > itemCount - spanCount - 1) {
                outRect.bottom = mBottom; // 最后一行多保留一些高度
            }
            // The last column gets right space. With 4 spans, that is positions 3, 7, 11 and so
            // on.
            if ((itemNumber + 1) % spanCount == 0) {
                outRect.right =  mRight;
            }
            outRect.top = mTop;
            outRect.left = mLeft;
        } else {
            // Only the last column gets right space: the last spanCount positions, or the leftover
            // positions when uneven. With 10 items and 4 spans, that is positions 8 and 9.
            if (itemRemainder == 0 && itemNumber > itemCount - spanCount - 1) {
                outRect.right = mRight;
            } else if (itemRemainder != 0 && itemNumber > itemCount - itemRemainder - 1) {
                outRect.right = mRight;
            }

            if ((itemNumber + 1) % spanCount == 0) {
                outRect.bottom = mBottom;
            }
            outRect.top = mTop;
            outRect.left = mLeft;
        }
    }
}
