package com.sc.lazada.workbench;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class WorkbenchListViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<View> viewList = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WorkbenchViewHolder(getView(viewType));
    }

    /**
     * A view whose Integer tag (or, if untagged, identity hash) equals viewType wins; otherwise
     * viewType is used as a list index;
     * if neither applies, null is returned.
     */
    private View getView(int viewType) {
        // 优先从列表中进行匹配
        for (View view : viewList) {
            if (view.getTag() instanceof Integer) {
                if ((Integer) view.getTag() == viewType) {
                    return view;
                }
            } else if (System.identityHashCode(view) == viewType) {
                return view;
            }
        }

        // 找不到判断在不在范围内
        if (viewType < viewList.size() && viewType >= 0) {
            return viewList.get(viewType);
        }
        // 出错处理，返回空
        return null;
    }

    /**
     * Each holder wraps the item view itself, so there is nothing to bind here.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * A view tagged with an Integer uses that tag as its view type; an untagged view uses its own
     * identity hash, which stays the same when positions shift. getView reverses the same mapping.
     */
    @Override
    public int getItemViewType(int position) {
        View view = viewList.get(position);
        if (view.getTag() instanceof Integer) {
            return (Integer) view.getTag();
        }
        return System.identityHashCode(view);
    }

    @Override
    public int getItemCount() {
        return viewList.size();
    }

    public void cleanAllView() {
        this.viewList.clear();
        notifyDataSetChanged();
    }

    public void addView(View view) {
        this.viewList.add(view);
        notifyDataSetChanged();
    }

    public void addView(View view, int index) {
        this.viewList.add(index, view);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list rather than a copy, so later add or remove calls change that same
     * list.
     */
    public void setViews(List<View> views) {
        viewList = views;
        notifyDataSetChanged();
    }


    public void removeView(int position) {
        // Positions at or beyond the current size are ignored, and the data-changed notification
        // is skipped.
        if (position >= viewList.size()) {
            return;
        }
        this.viewList.remove(position);
        notifyDataSetChanged();
    }

    public static class WorkbenchViewHolder extends RecyclerView.ViewHolder {

        public WorkbenchViewHolder(View itemView) {
            super(itemView);
        }
    }


}
