/*
 * Backs a single-select variation list in which each option row shows its label and a tick when
 * selected. A row whose label is "add_new_item" shows the new-item layout instead. The adapter
 * keeps its own list, replaced by updateItemList or emptied by cleanItemList, and both refresh the
 * view.
 */
package com.sc.lazada.component.addproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.component.addproduct.bean.PropertyOptions;

import java.util.ArrayList;

public class SingleVariationListAdapter extends BaseAdapter {

    private SingleVariationViewHolder viewHolder;
    /**
     * Starts empty, so the list shows no rows until updateItemList is called.
     */
    private ArrayList<PropertyOptions> dataList = new ArrayList<>();
    private Context context = null;

    public SingleVariationListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A tagged, recycled row reuses its holder; an untagged one is inflated with all three
        // views looked up once.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (SingleVariationViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(ComponentResources.LayoutRes2.item_variation_select, null);
            viewHolder = new SingleVariationViewHolder();
            //获取控件对象
            viewHolder.mText = (TextView) convertView.findViewById(ComponentResources.IdRes2.tv_category);
            viewHolder.newItemLayout = (LinearLayout) convertView.findViewById(ComponentResources.IdRes2.layout_new_item);
            viewHolder.selectedIcon = (ImageView) convertView.findViewById(ComponentResources.IdRes2.iv_selected);

            convertView.setTag(viewHolder);
        }
        // For the marker row the label text is left as it was and only hidden, and the tick is
        // hidden whatever the option's selected flag.
        if ("add_new_item".equals(dataList.get(position).label)) {
            viewHolder.mText.setVisibility(View.GONE);
            viewHolder.newItemLayout.setVisibility(View.VISIBLE);
            viewHolder.selectedIcon.setVisibility(View.GONE);
        } else {
            viewHolder.mText.setText(dataList.get(position).label);
            // The label, new-item layout and tick are set on every bind, because views are
            // recycled between both kinds of rows.
            viewHolder.mText.setVisibility(View.VISIBLE);
            viewHolder.newItemLayout.setVisibility(View.GONE);
            if (dataList.get(position).selected) {
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectedIcon.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    class SingleVariationViewHolder {
        private TextView mText;
        private LinearLayout newItemLayout;
        private ImageView selectedIcon;
    }

    /**
     * Copies the given options into the adapter's list, so an empty argument shows an empty list
     * and a null one throws.
     */
    public void updateItemList(ArrayList<PropertyOptions> list){
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the list and refreshes, leaving getCount at zero.
     */
    public void cleanItemList(){
        dataList.clear();
        notifyDataSetChanged();
    }
}
