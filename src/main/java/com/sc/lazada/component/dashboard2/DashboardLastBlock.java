/*
 * Grid cell block used for the last item of the dashboard grid. It inflates the layout from
 * getLayoutId, which subclasses can override, and sets the cell image according to the activity
 * flag. Taps are reported to the block click listener with no url and code 5.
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

public class DashboardLastBlock extends RecyclerBlock {
    private boolean isActivity = false;

    public DashboardLastBlock(Context context, IRecyclerItemCallback callback, OnBlockClickListener clickListener) {
        super(context, callback, clickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(getLayoutId(), parent, false);
        // The block is its own click handler, so onClick below handles taps anywhere on the cell.
        view.setOnClickListener(this);
        // setActivity has to be called before the view is created, as the adapter does. Changing
        // it later does not update an existing view.
        if (isActivity) {
            ((android.widget.ImageView) view.findViewById(ComponentResources.IdRes2.dash_grid_img)).setImageResource(ComponentResources.DrawableRes.dash_grid_last99);
        } else {
            ((android.widget.ImageView) view.findViewById(ComponentResources.IdRes2.dash_grid_img)).setImageResource(ComponentResources.DrawableRes.dash_grid_last);
        }

        return view;
    }

    protected int getLayoutId() {
        return ComponentResources.LayoutRes2.dashboard_grid_last;
    }

    @Override
    public void onClick(View v) {
        if (null != clickListener) {
            clickListener.onClick(v, null, 5);
        }
    }

    public void setActivity(boolean show) {
        this.isActivity = show;
    }
}
