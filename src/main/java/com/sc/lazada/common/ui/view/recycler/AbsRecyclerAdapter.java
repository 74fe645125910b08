/*
 * Adapts a list of objects to a RecyclerView by handing each row to a block. onCreateViewHolder
 * gets a block for the view type from the subclass, lets it inflate the row and stores it in the
 * holder. onBindViewHolder then passes the row's object and position to that same block through
 * the holder.
 */
package com.sc.lazada.common.ui.view.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsRecyclerAdapter extends RecyclerView.Adapter<WidgetVH> {
	private   List             mData  = new ArrayList();
	protected Context          mContext;
	protected IRecyclerItemCallback mCallback;
	private LayoutInflater mInflater;

	public AbsRecyclerAdapter(Context context, IRecyclerItemCallback callback) {
		super();
		mContext = context;
		mCallback = callback;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Null is ignored; otherwise the contents are copied in, so later changes to the caller's list
	 * do not show.
	 */
	public void setData(List data) {
		if (data != null) {
			mData.clear();
			mData.addAll(data);
			this.notifyDataSetChanged();
		}
	}

	public List getData() {
		return mData;
	}

	public Object getItem(int pos) {
		// Positions past the end return null instead of throwing.
		if (pos < mData.size()) {
			return mData.get(pos);
		}

		return null;
	}

	@Override
	public WidgetVH onCreateViewHolder(ViewGroup parent, int viewType) {
		IBlock block = getBlock(viewType);
		View view = block.onCreateView(mInflater, parent);
		WidgetVH holder = new WidgetVH(view);
		holder.block = block;
		return holder;
	}

	protected abstract RecyclerBlock getBlock(int viewType);

	@Override
	public void onBindViewHolder(WidgetVH holder, int position) {
		IBlock block = holder.block;
		Object data = mData.get(position);
		block.setIsLast(position == (mData.size() - 1));
		if (block != null) {
			holder.data = data;
			block.onBindViewHolder(holder, position);
		}
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}
}
