/*
 * Feeds the workbench plugin grid: a single section made of a title header followed by one grid
 * cell per WorkbenchItem. setShowActivityView switches the item layout, the holder class and the
 * header style. setIconMap supplies local icons that are pushed into each holder when it is bound.
 * Neither setter calls notifyDataSetChanged, so each affects only holders created or bound
 * afterwards.
 */
package com.sc.lazada.component.grid;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sc.lazada.common.ui.view.recycler.OnBlockClickListener;
import com.sc.lazada.common.ui.view.sectionedRecyclerView.HeaderViewHolder;
import com.sc.lazada.common.ui.view.sectionedRecyclerView.SectionedRecyclerViewAdapter;
import com.sc.lazada.component.ComponentResources;

import java.util.ArrayList;
import java.util.List;

public class PluginAdapter  extends SectionedRecyclerViewAdapter<HeaderViewHolder, GridItem, RecyclerView
        .ViewHolder> {
    /**
     * The adapter's own list; setData copies into it rather than keeping the caller's list.
     */
    private List<WorkbenchResponse.WorkbenchItem> mData = new ArrayList<>();
    private Context mContext;
    private boolean showActivityView = false;
    private ArrayMap<String, Integer> iconMap;

    private OnBlockClickListener onBlockClickListener;

    public PluginAdapter(Context context, OnBlockClickListener onBlockClickListener) {
        this.mContext = context;
        this.onBlockClickListener = onBlockClickListener;
    }

    /**
     * A null list throws at addAll, after the old items have already been cleared.
     */
    public void setData(List<WorkbenchResponse.WorkbenchItem> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setShowActivityView(boolean showActivityView) {
        this.showActivityView = showActivityView;
    }

    public void setIconMap(ArrayMap<String, Integer> iconMap) {
        this.iconMap = iconMap;
    }

    @Override
    protected int getSectionCount() {
        // The only section, index 0, holds every item.
        return 1;
    }

    @Override
    protected int getItemCountForSection(int section) {
        return mData.size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    @Override
    protected HeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int
            viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(ComponentResources.LayoutRes2.grid_header,
                parent, false);
        return new HeaderViewHolder(v, ComponentResources.IdRes2.grid_header_title);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int
            viewType) {
        // Returns null; hasFooterInSection reports no footer for the only section.
        return null;
    }

    @Override
    protected GridItem onCreateItemViewHolder(ViewGroup parent, int itemType) {
        View view = null;
        int layoutId = ComponentResources.LayoutRes2.grid_item;
        if (showActivityView) {
            layoutId = ComponentResources.LayoutRes2.grid_item99;
        }
        view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        GridItem GridItem;
        // The holder class follows the layout: grid_item gets GridItem, and grid_item99 gets
        // GridLoadIconItem, which prefers local icons.
        if (ComponentResources.LayoutRes2.grid_item == layoutId) {
            GridItem = new GridItem(view, onBlockClickListener);
        } else {
            GridItem = new GridLoadIconItem(view, onBlockClickListener);
        }
        return GridItem;
    }

    @Override
    protected void onBindSectionHeaderViewHolder(HeaderViewHolder holder, int
            section) {
        holder.render(mContext.getString(ComponentResources.StringRes2.lazada_workbench_managestore));

        // Both modes use a bold title. Activity mode uses 16sp in qn_333333; the normal mode uses
        // 12sp in qn_5e676e.
        if (showActivityView) {
            holder.getTitleText().getPaint().setFakeBoldText(true);
            holder.getTitleText().setTextSize(16);
            holder.getTitleText().setTextColor(mContext.getResources().getColor(ComponentResources.ColorRes2.qn_333333));
        } else {
            holder.getTitleText().getPaint().setFakeBoldText(true);
            holder.getTitleText().setTextSize(12);
            holder.getTitleText().setTextColor(mContext.getResources().getColor(ComponentResources.ColorRes2.qn_5e676e));
        }
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int
            section) {

    }

    @Override
    protected void onBindItemViewHolder(GridItem holder, int section, int
            relativePosition) {
        // The icon map is set before render because render's loadImage reads it. Doing this on
        // every bind also lets reused holders pick up a newer map.
        holder.setIconMap(iconMap);
        // relativePosition indexes mData directly, since the one section holds the whole list.
        holder.render(mData.get(relativePosition), relativePosition);
    }
}
