/*
 * Backs a list of categories, showing each category's name in the shared category row layout. Its
 * list starts empty and changes only through updateItemList and cleanItemList, which both call
 * notifyDataSetChanged so the view re-reads the count and rows.
 */
package com.sc.lazada.component.addproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.component.addproduct.bean.Category;

import java.util.ArrayList;

public class CategoryListAdapter extends BaseAdapter {

    private CategoryViewHolder viewHolder;
    private ArrayList<Category> dataList = new ArrayList<>();
    private Context context = null;

    public CategoryListAdapter(Context context) {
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
        // A tagged, recycled row reuses its stored holder; an untagged or missing view is inflated
        // fresh and tagged.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (CategoryViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(ComponentResources.LayoutRes2.item_category, null);
            viewHolder = new CategoryViewHolder();
            //获取控件对象
            viewHolder.mText = (TextView) convertView.findViewById(ComponentResources.IdRes2.tv_category);
            convertView.setTag(viewHolder);
        }
        // The name is rebound on every call, since a recycled row still shows the text of its
        // previous item.
        viewHolder.mText.setText(dataList.get(position).name);

        return convertView;
    }

    class CategoryViewHolder {
        private TextView mText;
    }

    /**
     * Replaces the contents rather than the list object, so an empty argument leaves an empty list
     * and a null one throws from addAll.
     */
    public void updateItemList(ArrayList<Category> list){
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }
    public void cleanItemList(){
        dataList.clear();
        notifyDataSetChanged();
    }
}
