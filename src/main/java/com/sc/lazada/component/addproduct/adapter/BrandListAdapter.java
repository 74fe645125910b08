/*
 * Shows a list of brand beans as one-line rows, each displaying the bean's text in the category
 * row layout. The adapter owns its list: updateItemList replaces its contents, addItem appends and
 * cleanItemList empties it. Each of them calls notifyDataSetChanged, so the attached list redraws
 * from the same list that getCount, getItem and getView read by position.
 */
package com.sc.lazada.component.addproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.component.addproduct.bean.BrandBean;

import java.util.ArrayList;

public class BrandListAdapter extends BaseAdapter {
    /**
     * Reassigned on every getView call, so it only ever refers to the row being bound at that
     * moment.
     */
    private BrandViewHolder viewHolder;
    private ArrayList<BrandBean> dataList = new ArrayList<>();
    private Context context = null;

    public BrandListAdapter(Context context) {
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
        // A recycled row that carries a tag already holds its holder, so the inflate and view
        // lookup are skipped.
        if (convertView != null && convertView.getTag() != null) {
            viewHolder = (BrandViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(ComponentResources.LayoutRes2.item_category, null);
            viewHolder = new BrandViewHolder();
            //获取控件对象
            viewHolder.mText = (TextView) convertView.findViewById(ComponentResources.IdRes2.tv_category);
            convertView.setTag(viewHolder);
        }
        viewHolder.mText.setText(dataList.get(position).text);

        return convertView;
    }

    class BrandViewHolder {
        private TextView mText;
    }

    /**
     * Copies the argument's elements into the adapter's own list, so later adds or removals on the
     * argument do not show here.
     */
    public void updateItemList(ArrayList<BrandBean> list){
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Appends at the end without checking for duplicates.
     */
    public void addItem(BrandBean item) {
        dataList.add(item);
        notifyDataSetChanged();
    }
    public void cleanItemList(){
        dataList.clear();
        notifyDataSetChanged();
    }
}
