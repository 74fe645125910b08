package com.sc.lazada.common.ui.view.sectionedRecyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * Section header row of a SectionedRecyclerViewAdapter: one title text found by the id given.
 */
public class HeaderViewHolder extends RecyclerView.ViewHolder {

    private TextView titleText;

    public HeaderViewHolder(View itemView, int titleId) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(titleId);
    }

    public void render(String title) {
        titleText.setText(title);
    }

    public TextView getTitleText() {
        return titleText;
    }
}
