/*
 * Adapts a list of items to an AdapterView by handing each cell to a RecyclerBlock, the same
 * view-holder pattern used by the recycler package. getView creates a WidgetVH through
 * onCreateViewHolder only when no recycled view is offered, stores it in the view's tag, and
 * rebinds on every call through onBindViewHolder. Subclasses decide which block draws a cell
 * through getBlock.
 */
package com.sc.lazada.common.ui.view.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sc.lazada.common.ui.view.recycler.IBlock;
import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.common.ui.view.recycler.WidgetVH;
import com.sc.lazada.common.ui.view.recycler.RecyclerBlock;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsGridViewAdapter extends BaseAdapter {

    private List<Object> mData = new ArrayList<Object>();
    protected IRecyclerItemCallback mCallback;
    protected Context mContext;

    public AbsGridViewAdapter(Context context, IRecyclerItemCallback callback) {
        this.mContext = context;
        this.mCallback = callback;
    }

    /**
     * A null list is ignored and the current items stay. Otherwise the items are copied into
     * mData, so later changes to the caller's list are not seen until setData runs again.
     */
    public void setData(List data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WidgetVH holder;
        View view;
        if (convertView == null) {
            // The value from getItemViewType, 0 unless a subclass overrides it, is what reaches
            // getBlock as its argument.
            int actionType = getItemViewType(position);
            holder = onCreateViewHolder(parent, actionType);
            view = holder.itemView;
            view.setTag(holder);
        }
        else {
            view = convertView;
            // The tag set when the view was created holds its holder, so a recycled view is
            // rebound without inflating again.
            holder = (WidgetVH) view.getTag();
        }
        onBindViewHolder(holder, position);

        return view;
    }

    protected abstract RecyclerBlock getBlock(int position);

    public WidgetVH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        IBlock block = getBlock(viewType);
        View view = block.onCreateView(LayoutInflater.from(
            mContext), viewGroup);
        WidgetVH widgetVH = new WidgetVH(view);
        widgetVH.block = block;
        return widgetVH;
    }

    public void onBindViewHolder(final WidgetVH holder, final int position) {
        IBlock block = holder.block;
        Object data = mData.get(position);
        // With no block the holder keeps its previous data and nothing is bound.
        if (block != null) {
            holder.data = data;
            block.onBindViewHolder(holder, position);
        }
    }
}
