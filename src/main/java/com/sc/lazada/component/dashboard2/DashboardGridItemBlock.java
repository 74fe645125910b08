/*
 * A single metrics grid cell that binds a DataSection.DataItem's text and value into two labels.
 * It picks a corner background for positions 0 and 2 and plain white for the others. Clicks pass
 * the bound item to the shared OnBlockClickListener with code 4. The layout comes from
 * getLayoutId, which subclasses may override.
 */
package com.sc.lazada.component.dashboard2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sc.lazada.common.ui.view.recycler.IRecyclerItemCallback;
import com.sc.lazada.common.ui.view.recycler.OnBlockClickListener;
import com.sc.lazada.common.ui.view.recycler.RecyclerBlock;
import com.sc.lazada.common.ui.view.recycler.WidgetVH;
import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.component.dashboard2.sub.DataSection;

public class DashboardGridItemBlock extends RecyclerBlock {

    private TextView mTitle;
    private TextView numberText;
    private String TAG = "DashboardGridItem";
    private View view;

    public DashboardGridItemBlock(Context context, IRecyclerItemCallback callback, OnBlockClickListener clickListener) {
        super(context, callback, clickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // The layout id comes from an overridable method, so a subclass can swap the layout as
        // long as it keeps the same title and number ids.
        view = inflater.inflate(getLayoutId(),parent,false);
        mTitle = (TextView)view.findViewById(ComponentResources.IdRes2.dash_grid_title);
        numberText = (TextView)view.findViewById(ComponentResources.IdRes2.dash_grid_num);
        view.setOnClickListener(this);
        return view;
    }

    protected int getLayoutId(){
        return  ComponentResources.LayoutRes2.dashboard_griditem;
    }

    @Override
    public void onBindViewHolder(WidgetVH holder, int position) {
        super.onBindViewHolder(holder, position);
        // Data that is not a DataItem leaves the labels, background and mData as they were from
        // the last bind.
        if(holder.data instanceof DataSection.DataItem) {
            mData = holder.data;
            DataSection.DataItem model = (DataSection.DataItem)mData;
            mTitle.setText(model.text);
            numberText.setText(model.value);
            // Only positions 0 and 2 get corner drawables. With three columns these are the outer
            // cells of the first row.
            if(position == 0){
                view.setBackgroundResource(ComponentResources.DrawableRes.home_dash_board_corner_left);
            }else if(position == 2){
                view.setBackgroundResource(ComponentResources.DrawableRes.home_dash_board_corner_right);
            }else{
                view.setBackgroundColor(mContext.getResources().getColor(ComponentResources.ColorRes.white));
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(clickListener != null){
            // The item stored at the last bind goes out with code 4, so the listener can tell
            // these clicks apart from others.
            clickListener.onClick(v,mData,4);
        }
    }
}
