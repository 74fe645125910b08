/*
 * Backs a single-select list of property options, showing only each option's label in the category
 * row layout, with no selection marker. updateItemList is the only way to fill it; it replaces the
 * contents of the adapter's own list and calls notifyDataSetChanged.
 */
package com.sc.lazada.component.addproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.component.addproduct.bean.PropertyOptions;

import java.util.ArrayList;

public class SingleSelectListAdapter extends BaseAdapter {

    private SingleSelectViewHolder viewHolder;
    private ArrayList<PropertyOptions> dataList = new ArrayList<>();
    private Context context = null;

    public SingleSelectListAdapter(Context context) {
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
        // Ids are positions, so they hold only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row that carries a tag reuses its holder; otherwise the row is inflated and
        // tagged.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (SingleSelectViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(ComponentResources.LayoutRes2.item_category, null);
            viewHolder = new SingleSelectViewHolder();
            //获取控件对象
            viewHolder.mText = (TextView) convertView.findViewById(ComponentResources.IdRes2.tv_category);
            convertView.setTag(viewHolder);
        }
        viewHolder.mText.setText(dataList.get(position).label);

        return convertView;
    }

    class SingleSelectViewHolder {
        private TextView mText;
    }

    /**
     * The argument's elements are copied into the adapter's list, so later adds or removals on the
     * argument do not show here.
     */
    public void updateItemList(ArrayList<PropertyOptions> list){
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }
}
