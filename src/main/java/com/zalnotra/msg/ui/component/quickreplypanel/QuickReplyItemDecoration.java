/*
 * Spaces the items of a horizontal list: each item gets `space` on its right and only position 0
 * also gets it on its left. With space 8 and three items the gaps read 8, item, 8, item, 8, item,
 * 8, so the two ends match the gaps between items.
 */
package com.zalnotra.msg.ui.component.quickreplypanel;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class QuickReplyItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public QuickReplyItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (0 == parent.getChildLayoutPosition(view)) {
            outRect.left = space;
        } else {
            outRect.left = 0;
        }
        outRect.right = space;
        outRect.bottom = 0;
        outRect.top=0;
    }
}
