/*
 * Sets horizontal item offsets: the first item gets space on both sides and every other item only
 * on its right. Each gap between neighbours is therefore one space, with one space at each end,
 * and there are no vertical offsets.
 */
package com.sc.lazada.im.component.quickreply;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class QuickReplyItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public QuickReplyItemDecoration(int space){
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // With a space of 8, item 0 gets offsets 8 and 8, and the later items get 0 and 8.
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.left = space;
        } else {
            outRect.left = 0;
        }
        outRect.right = space;
        outRect.bottom = 0;
        outRect.top = 0;
    }
}
