/*
 * Keeps a flat list of rows in which a parent row can open in place. On expand, the parent's
 * children are spliced into the list right after it. On collapse, the same number of rows after it
 * is removed, and RecyclerView is told of each change. The subclass picks a type for each row
 * object, an indexer turns that type into an int view type, and the subclass supplies the
 * AdapterItem that builds and binds rows of that type.
 */
package com.sc.lazada.wallet.expandablerecycleradapter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.sc.lazada.wallet.expandablerecycleradapter.model.ExpandableListItem;
import com.sc.lazada.wallet.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;
import com.sc.lazada.wallet.expandablerecycleradapter.viewholder.AdapterItem;
import com.sc.lazada.wallet.expandablerecycleradapter.viewholder.BaseAdapterItem;
import com.sc.lazada.wallet.expandablerecycleradapter.viewholder.ObjectIndexer;

import java.util.List;

/**
 * RecyclerView adapter over a flat list in which an ExpandableListItem can be expanded: its
 * children are inserted right after it, and removed again when it collapses. Each row type maps
 * to an AdapterItem built by the subclass.
 */
public abstract class BaseExpandableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements AbstractExpandableAdapterItem.ParentListItemExpandCollapseListener {

    /**
     * This is the caller's list itself, not a copy, because the constructor only assigns it.
     * Expand and collapse edit it in place, so the caller sees the inserted and removed rows.
     */
    protected List<Object> mDataList;
    private final ObjectIndexer typeIndexer = new ObjectIndexer();
    /**
     * Holds the type of the last position asked about. onCreateViewHolder reads it instead of its
     * viewType argument, so it relies on RecyclerView asking for a position's type just before
     * creating a holder for it.
     */
    private Object currentType;

    @SuppressWarnings("unchecked")
    protected BaseExpandableAdapter(List data) {
        mDataList = data;
    }

    public List<Object> getDataList() {
        return mDataList;
    }

    /** The row view for a type that getItemViewType returned. */
    public abstract AdapterItem<Object> getItemView(Object type);

    /** The row type of one item of the list. */
    public Object getItemViewType(Object item) {
        // The default gives every row the same type; subclasses override it to tell rows apart.
        return -1;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        currentType = getItemViewType(mDataList.get(position));
        return typeIndexer.indexOf(currentType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseAdapterItem(parent.getContext(), parent, getItemView(currentType));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdapterItem<Object> item = ((BaseAdapterItem) holder).getItem();
        // The listener is set again on every bind, so an expandable row reports back to this
        // adapter whichever holder it lands in.
        if (item instanceof AbstractExpandableAdapterItem) {
            ((AbstractExpandableAdapterItem) item).setExpandCollapseListener(this);
        }
        item.bindData(mDataList.get(position), position);
    }

    @Override
    public void onParentListItemExpanded(int position) {
        Object parent = mDataList.get(position);
        if (parent instanceof ExpandableListItem) {
            List<?> children = ((ExpandableListItem) parent).getChildItemList();
            if (children != null && !children.isEmpty()) {
                // Example: a parent at 2 with 3 children in a list of 5 puts the children at rows
                // 3 to 5 and makes the size 8. Rows 2 to 7 are then marked changed, so each row is
                // rebound with its new position.
                mDataList.addAll(position + 1, children);
                notifyItemRangeInserted(position + 1, children.size());
                notifyItemRangeChanged(position, mDataList.size() - position);
            }
        }
    }

    @Override
    public void onParentListItemCollapsed(int position) {
        Object parent = mDataList.get(position);
        if (parent instanceof ExpandableListItem) {
            List<?> children = ((ExpandableListItem) parent).getChildItemList();
            if (children != null && !children.isEmpty()) {
                // Each remove at position + 1 shifts the next row into that slot, so n removes
                // drop the n rows right after the parent, which are taken to be its children. With
                // a parent at 2, 3 children and size 8, the size goes back to 5.
                for (int i = 0; i < children.size(); i++) {
                    mDataList.remove(position + 1);
                }
                notifyItemRangeRemoved(position + 1, children.size());
                notifyItemRangeChanged(position, mDataList.size() - position);
            }
        }
    }
}
