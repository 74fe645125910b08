/*
 * Generic single-layout adapter over a caller-supplied list. Every row is built from the layout id
 * given at construction and filled by the subclass through convertView with the item at its
 * position. Click and long-click listeners are wired once per holder at creation and look up the
 * holder's current adapter position at tap time, so they stay correct after rows move. Listeners
 * must be set before rows are created, because holders created earlier never receive them.
 */
package com.sc.lazada.common.ui.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> implements ViewHolderConvert<T> {
    protected Context mContext;
    protected int mLayoutId;
    /**
     * Held by reference, not copied: addData appends to the caller's list, and a null list counts
     * as zero rows.
     */
    protected List<T> mData;
    protected LayoutInflater mInflater;

    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public BaseRecyclerAdapter(Context context, int layoutId, List<T> data) {
        mContext = context;
        mLayoutId = layoutId;
        mData = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 始终使用 mLayout
        RecyclerViewHolder holder = RecyclerViewHolder.getHolder(mContext, null, parent, mLayoutId,
                -1);
        setItemListener(parent, holder, viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        holder.updatePosition(position);

        convertView(holder, mData.get(position));
    }

    protected int getPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition();
    }

    protected void setItemListener(final ViewGroup parent, final RecyclerViewHolder holder, int viewType) {
        // Subclasses can return false from isEnable to leave a view type without listeners.
        if (!isEnable(viewType)) {
            return;
        }

        if (mOnItemClickListener != null) {
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int position = getPosition(holder);
                    // The position can be NO_POSITION (-1) while the holder is being removed or
                    // before a data change is laid out, so such taps are ignored.
                    if (position < 0 || position >= mData.size()) {
                        return;
                    }

                    mOnItemClickListener.onItemClick(parent, v, mData.get(position), position);
                }
            });
        }

        if (mOnItemLongClickListener != null) {
            holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final int position = getPosition(holder);
                    if (position < 0 || position >= mData.size()) {
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }

                    return mOnItemLongClickListener.onItemLongClick(parent, v, mData.get(position), position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setData(List<T> data){
        mData=data;
        notifyDataSetChanged();
    }

    public List<T> getDatas(){
    	 return mData;
    }
    
    public void addData(List<T> addList){
    	
    	// If either list is null, nothing is added and nothing is notified.
    	if(mData != null && addList != null)
    	{
    		mData.addAll(addList);
    		int addSize = addList.size();
    		// The new rows sit at the end: with 5 rows and 3 added, the count becomes 8 and the
    		// inserted range starts at 5.
    		notifyItemRangeInserted(getItemCount() - addSize, addSize);
    	}
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    protected boolean isEnable(int viewType) {
        return true;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(ViewGroup parent, View view, T item, int position);
    }

    public interface OnItemLongClickListener<T> {
        boolean onItemLongClick(ViewGroup parent, View view, T item, int position);
    }
}
