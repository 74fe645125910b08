/*
 * Grid adapter for dashboard cells that picks a block for each item. Items marked isLast or isAdd
 * get their own blocks, and everything else gets a grid item block. Two switches change the
 * output: showActivityItem selects the alternate layouts for normal and last cells when blocks are
 * built, and setting needBackground to false strips the background from each bound cell.
 */
package com.sc.lazada.component.dashboard2;

import android.content.Context;

import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.common.ui.view.recycler.OnBlockClickListener;
import com.sc.lazada.common.ui.view.recycler.RecyclerBlock;
import com.sc.lazada.common.ui.view.recycler.WidgetVH;
import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.component.dashboard.RecyclerBlockAdapter;
import com.sc.lazada.component.dashboard2.sub.DataSection;

public class DashboardGridAdapter extends RecyclerBlockAdapter {

    /**
     * View type ids shared by getItemViewType and getBlock; any unknown id falls to the normal
     * block.
     */
    protected static final int VIEW_TYPE_NORMAL = 0;
    protected static final int VIEW_TYPE_LAST = VIEW_TYPE_NORMAL + 1;
    protected static final int VIEW_TYPE_ADD = VIEW_TYPE_LAST + 1;
    protected static final int VIEW_TYPE_LAST_ACTIVYTY = VIEW_TYPE_ADD + 1;
    private boolean showActivityItem;
    private boolean needBackground = true;

    private OnBlockClickListener onBlockClickListener;

    public DashboardGridAdapter(Context mContext, IRecyclerItemCallback mCallback, OnBlockClickListener onBlockClickListener) {
        super(mContext, mCallback, onBlockClickListener);
        this.onBlockClickListener = onBlockClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // isLast is checked before isAdd, so an item with both flags is shown as a last cell.
        // Objects that are not DataItems, and a null data list, get the normal type.
        if (getData() != null) {
            Object data = getItem(position);
            if (data instanceof DataSection.DataItem) {
                if (((DataSection.DataItem) data).isLast) {
                    return DashboardGridAdapter.VIEW_TYPE_LAST;
                } else if (((DataSection.DataItem) data).isAdd) {
                    return DashboardGridAdapter.VIEW_TYPE_ADD;
                }
            }
        }
        return DashboardGridAdapter.VIEW_TYPE_NORMAL;
    }

    @Override
    protected RecyclerBlock getBlock(int viewType) {
        RecyclerBlock recyclerBlock = null;
        switch (viewType) {
            case DashboardGridAdapter.VIEW_TYPE_NORMAL:
            default:
                // The override reads showActivityItem whenever it is asked for a layout, so the
                // mode in force at that moment decides which layout the cell uses.
                recyclerBlock = new DashboardGridItemBlock(mContext, mCallback, onBlockClickListener) {
                    @Override
                    protected int getLayoutId() {
                        return showActivityItem ? ComponentResources.LayoutRes2.dashboard_griditem_99 : ComponentResources.LayoutRes2.dashboard_griditem;
                    }
                };
                break;
            case DashboardGridAdapter.VIEW_TYPE_LAST:
                recyclerBlock = new DashboardLastBlock(mContext, mCallback, onBlockClickListener);
                ((DashboardLastBlock) recyclerBlock).setActivity(showActivityItem);
                break;
            case DashboardGridAdapter.VIEW_TYPE_ADD:
                recyclerBlock = new DashboardAddBlock(mContext, mCallback, onBlockClickListener);
                break;

            case DashboardGridAdapter.VIEW_TYPE_LAST_ACTIVYTY:
                recyclerBlock = new DashboardLastBlock(mContext, mCallback, onBlockClickListener) {
                    @Override
                    protected int getLayoutId() {
                        // Uses its own layout whatever showActivityItem is.
                        return ComponentResources.LayoutRes2.dashboard_grid_last99;
                    }
                };
                break;
        }
        return recyclerBlock;
    }

    @Override
    public void onBindViewHolder(WidgetVH holder, int position) {
        // Runs after the base binding, so clearing the background overrides whatever the base
        // binding set.
        super.onBindViewHolder(holder, position);
        if (!needBackground){
            holder.itemView.setBackground(null);
        }
    }

    /**
     * Callers should notify the adapter afterwards, as DashboardCommonView does.
     */
    public void setShowActivity(boolean show) {
        showActivityItem = show;
    }

    public void setNeedBackground(boolean needBackground) {
        this.needBackground = needBackground;
    }
}
