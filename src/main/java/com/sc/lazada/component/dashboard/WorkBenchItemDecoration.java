/*
 * Adds d8 spacing to items in a horizontal list. The first item gets d8 on its left and right, and
 * every later item only on its right, so neighbours are one d8 apart and both ends of the list
 * keep a d8 edge. Every item also gets d8 above and below.
 */
package com.sc.lazada.component.dashboard;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sc.lazada.component.ComponentResources;

public class WorkBenchItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast throws ClassCastException if the RecyclerView uses any other kind of layout
        // manager.
        LinearLayoutManager manager = (LinearLayoutManager) parent.getLayoutManager();

        int count = manager.getItemCount();

        // A view being removed can report NO_POSITION (-1) and then takes the else branch.
        int position = parent.getChildAdapterPosition(view);

        if (position == 0) {
            outRect.left = view.getContext().getResources().getDimensionPixelSize(ComponentResources.DimenRes.d8);
            outRect.right = view.getContext().getResources().getDimensionPixelSize(ComponentResources.DimenRes.d8);
        } else {
            outRect.right = view.getContext().getResources().getDimensionPixelSize(ComponentResources.DimenRes.d8);
        }
        outRect.bottom = view.getContext().getResources().getDimensionPixelSize(ComponentResources.DimenRes.d8);
        outRect.top = view.getContext().getResources().getDimensionPixelSize(ComponentResources.DimenRes.d8);
    }
}
