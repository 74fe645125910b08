/*
 * Backs a list with one section: a header built from up to two info groups, followed by one row
 * per reverse-order item. setData and setHeaderData replace what is shown and refresh the whole
 * list. Binding then reads items from mData by position and fills the header from mHeaderData
 * indexes 0 and 1. Click and long-click handlers are wired on each item holder when it is created,
 * and they map the tapped view back to an mData entry before calling the registered listener. Link
 * rows in the header forward taps, with the tapped view's tag, to the link listener.
 */
package com.sc.lazada.order.reverse.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sc.lazada.common.ui.view.recyclerview.RecyclerViewHolder;
import com.sc.lazada.common.ui.view.sectionedRecyclerView.SectionedRecyclerViewAdapter;
import com.sc.lazada.order.OrderResources;
import com.sc.lazada.order.detail.protocol.InfoGroup;
import com.sc.lazada.order.detail.protocol.Item;
import com.sc.lazada.order.detail.protocol.ItemInfo;
import com.sc.lazada.order.util.OrderDetailViews;

import java.util.ArrayList;
import java.util.List;

/**
 * The same RecyclerViewHolder type serves header, item and footer, and hasFooterInSection returns
 * false for the only section.
 */
class OrderReverseDetailAdapter extends SectionedRecyclerViewAdapter<RecyclerViewHolder, RecyclerViewHolder, RecyclerViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(ViewGroup viewGroup, View view, T td, int position);
    }

    public interface OnItemLongClickListener<T> {
        boolean onItemLongClick(ViewGroup viewGroup, View view, T td, int position);
    }

    public interface OnHeaderItemLinkClickListener<T> {
        void onLinkClick(View v, T tag);
    }

    /**
     * Owned by the adapter: setData copies entries into it rather than keeping the caller's list,
     * so later changes to the caller's list only appear after another setData call.
     */
    private List<Item> mData = new ArrayList<>();
    /**
     * Kept by reference. Index 0 fills the order-info part of the header, index 1 fills the
     * customer part, and any further groups are ignored.
     */
    private List<InfoGroup> mHeaderData;
    /**
     * Read only when an item holder is created, so setting it after holders exist does not reach
     * those holders; the same holds for the long-click listener.
     */
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnHeaderItemLinkClickListener onHeaderItemLinkClickListener;

    private Context mContext;

    public OrderReverseDetailAdapter(Context context) {
        super();
        mContext = context;
    }

    /**
     * data must not be null, because addAll on null throws NullPointerException. Each call rebinds
     * the whole list.
     */
    public void setData(List<Item> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setHeaderData(List<InfoGroup> headerData) {
        mHeaderData = headerData;
        notifyDataSetChanged();
    }

    @Override
    protected int getSectionCount() {
        return 1;
    }

    @Override
    protected int getItemCountForSection(int section) {
        return mData == null ? 0 : mData.size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    @Override
    protected RecyclerViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        return RecyclerViewHolder.getHolder(mContext, null, parent, OrderResources.layout.lyt_order_return_detail_list_header, -1);
    }

    @Override
    protected RecyclerViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected RecyclerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        final RecyclerViewHolder holder = RecyclerViewHolder.getHolder(mContext, null, parent, OrderResources.layout.lyt_order_return_detail_list_content, -1);
        // Listeners are attached once per holder here rather than in onBindItemViewHolder, so they
        // look up the current position at click time instead of capturing a fixed one.
        setItemListener(parent, holder, viewType);
        return holder;
    }

    @Override
    protected void onBindSectionHeaderViewHolder(RecyclerViewHolder SectionViewHolder, int section) {
        // With a null or empty header list, both header parts keep their layout defaults. With one
        // group, only the order-info part is filled.
        if (mHeaderData != null && mHeaderData.size() >= 1) {
            InfoGroup headerItemData = mHeaderData.get(0);
            SectionViewHolder.setText(OrderResources.id.tv_order_info_title, headerItemData.title);
            List<ItemInfo> rows = headerItemData.rows;
            if (rows != null) {
                View.OnClickListener clickListenerForLink = null;
                // The link wrapper is created only when a listener is registered at bind time. The
                // inner null check covers a listener that is cleared afterwards.
                if (onHeaderItemLinkClickListener != null) {
                    clickListenerForLink = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onHeaderItemLinkClickListener != null) {
                                // Passes whatever tag the tapped view carries, so the link payload
                                // has to be stored as that view's tag.
                                onHeaderItemLinkClickListener.onLinkClick(v, v.getTag());
                            }
                        }
                    };
                }
                LinearLayout infoContainer = (LinearLayout) SectionViewHolder.getView(OrderResources.id.order_header_order_info_container);
                OrderDetailViews.populateInfoRows(mContext, rows, infoContainer, clickListenerForLink, true);
            }
        }

        if (mHeaderData != null && mHeaderData.size() >= 2) {
            InfoGroup headerItemData = mHeaderData.get(1);
            SectionViewHolder.setText(OrderResources.id.tv_order_customer_title, headerItemData.title);
            List<ItemInfo> rows = headerItemData.rows;
            if (rows != null) {
                LinearLayout customerContainer = (LinearLayout) SectionViewHolder.getView(OrderResources.id.order_header_customer_info_container);
                // The customer rows use the populateInfoRows overload that takes no click
                // listener, so they get no link handling.
                OrderDetailViews.populateInfoRows(mContext, rows, customerContainer, true);
            }
        }
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerViewHolder SectionViewHolder, int section) {

    }

    @Override
    protected void onBindItemViewHolder(RecyclerViewHolder viewHolder, int section, int position) {
        // Stores the position on the holder before binding. The click handler later reads the
        // holder's position back through getViewPosition.
        viewHolder.updatePosition(position);
        Item item = mData.get(position);
        OrderDetailViews.bindItemView(viewHolder.getConvertView(), item, false);
    }

    /**
     * Returns the item index in mData. The section header sits at adapter position 0, so it is
     * subtracted. A holder not bound to any item reports RecyclerView.NO_POSITION (-1), which
     * gives a negative index that the range check in the long-click handler drops.
     */
    protected int getPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition() - 1;
    }

    protected boolean isEnable(int position) {
        return true;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setOnHeaderItemLinkClickListener(OnHeaderItemLinkClickListener onHeaderItemLinkClickListener) {
        this.onHeaderItemLinkClickListener = onHeaderItemLinkClickListener;
    }

    protected void setItemListener(final ViewGroup parent, final RecyclerViewHolder holder, int viewType) {
        if (!isEnable(viewType)) {
            return;
        }
        if (onItemClickListener != null) {
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Click uses the position stored at bind time, while long click uses
                    // getPosition's adapter-derived index; for example, adapter position 3 gives
                    // index 2. Both are range-checked, so a stale position is dropped instead of
                    // throwing.
                    int position = holder.getViewPosition();
                    if (position >= 0 && position < mData.size()) {
                        onItemClickListener.onItemClick(parent, v, mData.get(position), position);
                    }
                }
            });
        }
        if (onItemLongClickListener != null) {
            holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = getPosition(holder);
                    if (position >= 0 && position < mData.size()) {
                        return onItemLongClickListener.onItemLongClick(parent, v, mData.get(position), position);
                    }
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
    }

}
