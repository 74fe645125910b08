/*
 * Maps each list element to one of three row views by its bean class, and lets callers append to
 * or reset the backing list. getItemViewType turns an element into an int key, and getItemView
 * builds the holder for that key. The tab listener is handed only to the header holder. Every list
 * change ends with notifyDataSetChanged, so the whole list redraws.
 */
package com.sc.lazada.wallet.finance.adapter;

import android.support.annotation.NonNull;

import com.sc.lazada.wallet.expandablerecycleradapter.adapter.BaseExpandableAdapter;
import com.sc.lazada.wallet.expandablerecycleradapter.viewholder.AdapterItem;
import com.sc.lazada.wallet.finance.bean.HeaderBean;
import com.sc.lazada.wallet.finance.bean.StatementBean;
import com.sc.lazada.wallet.finance.bean.StatementItemBean;

import java.util.List;

/**
 * Statement 列表的适配器
 */
public class ExpandFinanceAdapter extends BaseExpandableAdapter {
    /**
     * These keys are shared by getItemViewType and getItemView, so each must stay unique and match
     * in both methods.
     */
    private final int ITEM_TYPE_HEADER = 1;// 头部
    private final int ITEM_TYPE_STATEMENT = 2;//statement item
    private final int ITEM_TYPE_STATEMENT_ITEM = 3;//statement item detail
    private HeaderHolder.OnTabClickListener onTabClickListener;
    /**
     * Each of these three fields holds only the holder created most recently for its type, because
     * every getItemView call overwrites it.
     */
    private HeaderHolder headerHolder;
    private StatementViewHolder statementHolder;
    private StatementItemViewHolder statementItemHolder;

    public ExpandFinanceAdapter(List list,
                                HeaderHolder.OnTabClickListener onTabClickListener) {
        super(list);
        this.onTabClickListener = onTabClickListener;
    }

    /**
     * 根据item类型创建对应的ItemView
     *
     * @param itemType 该item的类型
     * @return 对应的ViewHolder，未知类型返回null
     */
    @NonNull
    @Override
    public AdapterItem<Object> getItemView(final Object itemType) {
        // itemType is the Integer returned by getItemViewType, unboxed here. An unmatched key such
        // as -1 falls through to the default branch.
        switch ((int) itemType) {
            case ITEM_TYPE_HEADER:
                headerHolder = new HeaderHolder();
                if (this.onTabClickListener != null) {
                    headerHolder.setOnTabClickListener(this.onTabClickListener);
                }
                return headerHolder;
            case ITEM_TYPE_STATEMENT:
                statementHolder = new StatementViewHolder();
                return statementHolder;
            case ITEM_TYPE_STATEMENT_ITEM:
                statementItemHolder = new StatementItemViewHolder();
                return statementItemHolder;
            default:
                return null;

        }
    }

    @Override
    public Object getItemViewType(Object t) {
        if (t instanceof StatementBean) {
            return ITEM_TYPE_STATEMENT;
        } else if (t instanceof StatementItemBean) {
            return ITEM_TYPE_STATEMENT_ITEM;
        } else if (t instanceof HeaderBean) {
            return ITEM_TYPE_HEADER;
        }
        // -1 matches no case in getItemView, so such an element gets no holder.
        return -1;
    }

    /**
     * Appends without replacing anything, and does nothing at all when mDataList is null.
     */
    public void updateDataList(List<Object> datas) {
        if (mDataList != null) {
            mDataList.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps whatever sits at position 0 and drops the rest: for example, [header, s1, s2] becomes
     * [header]. An empty list is left as it is and is not redrawn.
     */
    public void cleanDataList() {
        if (mDataList != null && mDataList.size() > 0) {
            Object header = getDataList().get(0);
            mDataList.clear();
            mDataList.add(0, header);
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike updateDataList, this method appends through getDataList() without a null guard.
     */
    public void addDatas(List datas) {
        getDataList().addAll(datas);
        notifyDataSetChanged();
    }

}
