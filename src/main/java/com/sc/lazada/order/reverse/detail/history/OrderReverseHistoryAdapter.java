/*
 * Backs the history list with a single section: one header row bound from the item given to
 * setHeaderData, then one row per history entry showing its status and time, with no footer.
 * setData replaces the entries for a first page, and addData appends a later page and notifies
 * only the inserted range. Each entry row draws a connector whose type depends on whether it is
 * the first, a middle or the last entry. Optional click and long-click listeners are attached when
 * item holders are created, and they map the holder's position back to an entry at the moment of
 * the event.
 */
package com.sc.lazada.order.reverse.detail.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sc.lazada.common.ui.view.recyclerview.RecyclerViewHolder;
import com.sc.lazada.common.ui.view.sectionedRecyclerView.SectionedRecyclerViewAdapter;
import com.sc.lazada.order.OrderResources;
import com.sc.lazada.order.detail.protocol.Item;
import com.sc.lazada.order.detail.protocol.OrderHistoryInfo;
import com.sc.lazada.order.util.OrderDetailViews;
import com.sc.lazada.order.widgets.ConnectorView;

import java.util.ArrayList;
import java.util.List;

class OrderReverseHistoryAdapter extends SectionedRecyclerViewAdapter<RecyclerViewHolder, RecyclerViewHolder, RecyclerViewHolder> {
    /**
     * Entry list used by counting, binding and the click handlers; it is never replaced, only
     * cleared and refilled.
     */
    private List<OrderHistoryInfo.OrderHistoryItemInfo> mData = new ArrayList<OrderHistoryInfo.OrderHistoryItemInfo>();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private Item mHeaderData;

    public OrderReverseHistoryAdapter(Context context){
        mContext = context;
    }

    /**
     * Expects a non-null list; replaces all entries and redraws every row, header included.
     */
    public void setData(List<OrderHistoryInfo.OrderHistoryItemInfo> data){
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<OrderHistoryInfo.OrderHistoryItemInfo> data){
        // A null page is ignored.
        if(mData == null || data == null){
            return ;
        }
        mData.addAll(data);
        int size = data.size();
        // The new entries are the last size rows, so the range starts at getItemCount() - size;
        // with 6 rows in total and 2 new entries it starts at 4.
        notifyItemRangeInserted(getItemCount() - size, size);
    }

    public void setHeaderData(Item item){
        mHeaderData = item;
        notifyDataSetChanged();
    }

    @Override
    protected int getSectionCount() {
        // Only one section exists, so the section argument is not used by the methods below.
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
        return RecyclerViewHolder.getHolder(mContext, null, parent, OrderResources.layout.lyt_order_return_detail_history_header_content, -1);
    }

    @Override
    protected RecyclerViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected RecyclerViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder holder = RecyclerViewHolder.getHolder(mContext, null, parent, OrderResources.layout.lyt_order_return_detail_history_list_content, -1);
        // Listeners are wired per holder at creation, so a listener set after holders exist
        // reaches only holders created later.
        setItemListener(parent, holder, viewType);
        return holder;
    }

    @Override
    protected void onBindSectionHeaderViewHolder(RecyclerViewHolder holder, int section) {
        OrderDetailViews.bindItemView(holder.getConvertView(), mHeaderData, false);
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerViewHolder holder, int section) {

    }

    @Override
    protected void onBindItemViewHolder(RecyclerViewHolder holder, int section, int position) {
        holder.updatePosition(position);
        OrderHistoryInfo.OrderHistoryItemInfo info = mData.get(position);

        holder.setText(OrderResources.id.tv_order_item_title, info.status)
                .setText(OrderResources.id.tv_order_item_content, info.time);
        ConnectorView connectorView = (ConnectorView) holder.getView(OrderResources.id.order_history_connector);
        // first, middle and last entries use different connector types
        if(position == 0){
            connectorView.setType(0);
        }else if(position < mData.size() - 1){
            connectorView.setType(1);
        }else{
            connectorView.setType(2);
        }
    }

    /**
     * The adapter position is read at event time, so a click uses the holder's current place
     * rather than the one it was bound at.
     */
    protected int getPosition(RecyclerView.ViewHolder holder){
        return holder.getAdapterPosition();
    }

    /**
     * Generic over the clicked value, which setItemListener supplies as the entry at that
     * position.
     */
    public static interface OnItemClickListener<T> {

        void onItemClick(ViewGroup parent, View view, T t, int position);

    }
    public static interface OnItemLongClickListener<T> {

        boolean onItemLongClick(ViewGroup parent, View view, T t, int position);

    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        mOnItemClickListener = onItemClickListener;
    }
    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener){
        mOnItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Skips wiring when isEnable rejects the view type, and wires each listener only if it has
     * been set.
     */
    protected void setItemListener(final ViewGroup parent, final RecyclerViewHolder holder, final int type){
        if(!isEnable(type)){
            return ;
        }
        if(mOnItemClickListener != null){
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getPosition(holder);
                    // Drops positions outside the entry list, including -1
                    // (RecyclerView.NO_POSITION), which is returned when the holder has no current
                    // place.
                    if(position< 0 || position >= mData.size()){
                        return ;
                    }
                    mOnItemClickListener.onItemClick(parent, v, mData.get(position), position);
                }
            });
        }
        if(mOnItemLongClickListener != null){
            holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int position = getPosition(holder);
                    if(position< 0 || position >= mData.size()){
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                    return mOnItemLongClickListener.onItemLongClick(parent, v, mData.get(position), position);
                }
            });
        }
    }

    /**
     * Every view type is enabled here; a subclass returning false for a type leaves its rows
     * without click handling.
     */
    protected boolean isEnable(int type){
        return true;
    }
}
