/*
 * Backs a multi-select list of property options, where each row shows the option's label, a tick
 * when the option is marked selected, and a count badge. The badge count comes from a second map,
 * keyed by option label, that holds the options already chosen under that label. Callers set the
 * options with updateItemList and the chosen map with updateSelectedItemList. Only the option-list
 * methods call notifyDataSetChanged.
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
import java.util.HashMap;

public class MultiVariationListAdapter extends BaseAdapter {

    private MultiVariationViewHolder viewHolder;
    private ArrayList<PropertyOptions> dataList = new ArrayList<>();
    /**
     * Maps an option label to the options chosen under it; only the size of each list is shown.
     */
    private HashMap<String, ArrayList<PropertyOptions>> mSelectedOptionDataList = new HashMap<>();

    private Context context = null;

    public MultiVariationListAdapter(Context context) {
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
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (MultiVariationViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(ComponentResources.LayoutRes2.item_variation_multi_select, null);
            viewHolder = new MultiVariationViewHolder();
            //获取控件对象
            viewHolder.mText = (TextView) convertView.findViewById(ComponentResources.IdRes2.tv_category);
            viewHolder.selectedIcon = (ImageView) convertView.findViewById(ComponentResources.IdRes2.iv_selected);
            viewHolder.numLayout = (LinearLayout) convertView.findViewById(ComponentResources.IdRes2.layout_num);
            viewHolder.numText = (TextView) convertView.findViewById(ComponentResources.IdRes2.tv_num);
            convertView.setTag(viewHolder);
        }
        viewHolder.mText.setText(dataList.get(position).label);

        // Both branches set the tick's visibility, so a recycled row never keeps the previous
        // item's state.
        if (dataList.get(position).selected) {
            viewHolder.selectedIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectedIcon.setVisibility(View.GONE);
        }

        // A label with three chosen options shows the badge with "3"; a missing or empty entry
        // hides the badge and resets its text to "0".
        ArrayList<PropertyOptions> propertyOptionsArrayList = mSelectedOptionDataList.get(dataList.get(position).label);
        if (propertyOptionsArrayList != null && propertyOptionsArrayList.size() > 0){
            viewHolder.numLayout.setVisibility(View.VISIBLE);
            viewHolder.numText.setText(String.valueOf(propertyOptionsArrayList.size()));
        } else {
            viewHolder.numLayout.setVisibility(View.GONE);
            viewHolder.numText.setText("0");
        }

        return convertView;
    }

    class MultiVariationViewHolder {
        private TextView mText;
        private ImageView selectedIcon;
        private LinearLayout numLayout;
        private TextView numText;
    }

    public void updateItemList(ArrayList<PropertyOptions> list){
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the map's entries without calling notifyDataSetChanged, so new counts appear only
     * when rows are next bound.
     */
    public void updateSelectedItemList(HashMap<String, ArrayList<PropertyOptions>> list){
        mSelectedOptionDataList.clear();
        mSelectedOptionDataList.putAll(list);
    }

    /**
     * Empties only the option list; the chosen map keeps its entries for the next updateItemList.
     */
    public void cleanItemList(){
        dataList.clear();
        notifyDataSetChanged();
    }
}
