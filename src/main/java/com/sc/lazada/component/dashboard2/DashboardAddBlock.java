/*
 * A grid cell block whose whole job is to inflate one fixed layout, the dashboard_grid_add layout,
 * and hand it back. It binds no data and sets no listeners, so the cell shows the same static
 * content at every position.
 */
package com.sc.lazada.component.dashboard2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.common.ui.view.recycler.OnBlockClickListener;
import com.sc.lazada.common.ui.view.recycler.RecyclerBlock;
import com.sc.lazada.component.ComponentResources;

public class DashboardAddBlock extends RecyclerBlock {

    public DashboardAddBlock(Context context, IRecyclerItemCallback callback, OnBlockClickListener clickListener) {
        super(context, callback, clickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // Passing false for attachToRoot lets the RecyclerView attach the view itself, while the
        // parent still supplies the layout parameters.
        View v = inflater.inflate(
                ComponentResources.LayoutRes2.dashboard_grid_add, parent, false);
        return v;
    }
}
