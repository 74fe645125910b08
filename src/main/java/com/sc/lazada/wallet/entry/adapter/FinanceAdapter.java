/*
 * Feeds a wallet screen's RecyclerView from one list of FinanceListItem entries, shown as a single
 * section. The entry at index 0 supplies the WalletEntryBean for the balance header, and each
 * later entry supplies a TransactionItem for one row. Item positions inside the section are
 * shifted by one to reach their list entry, so the header entry must stay in front. The filter
 * listener is stored here and handed to each header holder when it is created, so it has to be set
 * before the header is built.
 */
package com.sc.lazada.wallet.entry.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sc.lazada.common.ui.view.sectionedRecyclerView.SectionedRecyclerViewAdapter;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.wallet.WalletResource;
import com.sc.lazada.wallet.entry.model.FinanceListItem;
import com.sc.lazada.wallet.entry.model.TransactionItem;
import com.sc.lazada.wallet.entry.model.WalletEntryBean;
import com.sc.lazada.wallet.view.TransactionFilterView;

import java.util.ArrayList;
import java.util.List;

public class FinanceAdapter extends SectionedRecyclerViewAdapter<FinanceHeaderHolder, FinanceItem, RecyclerView.ViewHolder> {
    public static final int TYPE_SECTION_HEADER = -1;
    public static final int TYPE_SECTION_FOOTER = -2;
    public static final int TYPE_ITEM = -3;
    /**
     * The only view type onCreateItemViewHolder tests for; any other type value, including the
     * negative constants here, gets the ordinary transaction row.
     */
    public static final int TYPE_ITEM_EMPTY = 1;
    private TransactionFilterView.onFilterClickListener onFilterClickListener;
    /**
     * The constructor and setData copy entries into this list, so later changes to the caller's
     * list don't reach the adapter; getData, however, returns this live list.
     */
    private List<FinanceListItem> mData = new ArrayList<>();

    private Context context;


    public FinanceAdapter(Context context, List<FinanceListItem> data) {
        this.context = context;
        if (data != null) {
            mData.addAll(data);
        }
    }

    /**
     * Replaces every entry and redraws; data must not be null, and its first entry must again be
     * the header entry.
     */
    public void setData(List<FinanceListItem> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Swaps only the header entry at index 0 and redraws everything; on an empty list remove(0)
     * throws IndexOutOfBoundsException.
     */
    public void updateHeader(FinanceListItem financeListItem){
        mData.remove(0);
        mData.add(0,financeListItem);
        notifyDataSetChanged();
    }

    public List<FinanceListItem> getData(){
        return mData;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes straight from the entry's own type, looked up with the adapter
        // position as the list index.
        return mData.get(position).getType();
    }

    @Override
    protected int getSectionCount() {
        return 1;
    }

    @Override
    protected int getItemCountForSection(int section) {
        // One less than the list size because index 0 is the header, so a list holding only the
        // header gives zero rows.
        return mData.size() - 1;
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    @Override
    protected FinanceHeaderHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(WalletResource.layout.header_wallet_finance, parent, false);
        FinanceHeaderHolder holder = new FinanceHeaderHolder(view,context);
        holder.setFilterViewClickListener(onFilterClickListener);
        view.setTag(holder);
        return holder;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected FinanceItem onCreateItemViewHolder(ViewGroup parent, int viewType) {
        FinanceItem itemView;
        if (viewType == TYPE_ITEM_EMPTY) {
            View view = LayoutInflater.from(parent.getContext()).inflate(WalletResource.layout.footer_wallet_finance, parent, false);
            itemView = new FinanceEmptyItem(view,context);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(WalletResource.layout.item_wallet_finance, parent, false);
            itemView = new FinanceItem(view,context);
        }
        return itemView;
    }

    @Override
    protected void onBindSectionHeaderViewHolder(FinanceHeaderHolder holder, int section) {
        // Only one section exists, so section is 0 and this reads the header entry; its object
        // must be a WalletEntryBean or the cast fails.
        holder.bindView((WalletEntryBean) mData.get(section).getObject());
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {
    }

    @Override
    protected void onBindItemViewHolder(FinanceItem financeItem, int section, int position) {
        // position counts rows inside the section, so row 0 reads list index 1, row 1 reads index
        // 2, and so on.
        financeItem.onBindItemViewHolder((TransactionItem) mData.get(position + 1).getObject(), position);
    }

    private void setFooterHeight(int screenHeight) {
        int size = mData.size();
        int mCastHeaderHeight = DisplayUtils.dp2px(105);
        int mItemHeight = DisplayUtils.dp2px(44);
    }

    public void setOnFilterClickListener(TransactionFilterView.onFilterClickListener onFilterClickListener) {
        this.onFilterClickListener = onFilterClickListener;
    }

}
