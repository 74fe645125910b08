/*
 * Renders the dashboard's bottom tab strip. Each row is one TextView showing a BottomTabInfo's
 * name, drawn with a highlight drawable when that tab is selected and a transparent color
 * otherwise. The adapter keeps the list reference it was given, so the caller changes isSelected
 * on those objects and notifies the adapter to repaint. Taps only go to the optional
 * TabItemClickListener with the tapped tab's info; the adapter never changes the selection itself.
 */
package com.sc.lazada.workbench.dashboard.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sc.lazada.workbench.WorkbenchResources;
import com.sc.lazada.workbench.dashboard.bean.BottomTabInfo;

import java.util.List;

public class DashboardTabAdapter extends RecyclerView.Adapter<DashboardTabAdapter.ViewHolder> {

    private Context mContext;
    private List<BottomTabInfo> mTabInfos;
    TabItemClickListener mTabItemClickedListener;

    public void setTabItemClickListener(TabItemClickListener tabItemClickedListener) {
        this.mTabItemClickedListener = tabItemClickedListener;
    }

    public interface TabItemClickListener {
        void onClicked(BottomTabInfo tabInfo);
    }

    public DashboardTabAdapter(Context context, List<BottomTabInfo> tabInfos) {
        this.mContext = context;
        this.mTabInfos = tabInfos;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTabItemValue;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTabItemValue = (TextView) itemView.findViewById(WorkbenchResources.ViewIds.tv_dashboard_tab_item_value);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(mContext).inflate(WorkbenchResources.LayoutIds.item_dashboard_bottom_tabs,
                viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        // Set on every bind so each tab is only as wide as its label, whatever width the item
        // layout declares.
        viewHolder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        viewHolder.tvTabItemValue.setText(mTabInfos.get(i).getTabName());
        if(mTabInfos.get(i).isSelected()) {
            viewHolder.tvTabItemValue.setBackgroundResource(WorkbenchResources.DrawableIds.bg_dashboard_tab_item);
        } else {
            viewHolder.tvTabItemValue.setBackgroundColor(mContext.getResources().getColor(WorkbenchResources.ColorIds.transpant));
        }
        // The listener closes over the position captured at this bind. With no
        // TabItemClickListener set, a tap does nothing.
        viewHolder.tvTabItemValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTabItemClickedListener != null) {
                    mTabItemClickedListener.onClicked(mTabInfos.get(i));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTabInfos.size();
    }
}
