/*
 * Stand-in for the message SDK's ShimmerLoadingAdapter (no registry serves it): the placeholder
 * adapter a list shows while loading: a few rows of the layout set with setLayoutReference (none
 * until one is set), drawn plain without the shimmer animation.
 */
package com.taobao.message.opensdk.widget.shimmer;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class ShimmerLoadingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ROWS = 10;
    private int layoutReference;

    public void setLayoutReference(int layoutRes) {
        layoutReference = layoutRes;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutReference, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return layoutReference == 0 ? 0 : ROWS;
    }
}
