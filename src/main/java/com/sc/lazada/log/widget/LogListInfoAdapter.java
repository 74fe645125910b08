/*
 * Feeds the debug window's ListView from its own newest-first list of LogItems, drawing each row
 * as a TextView in the item's color. The window replaces the whole list on a tab switch with
 * addLogList(), prepends single items with addLog() and empties the list with cleanData(). Each of
 * these changes calls notifyDataSetChanged() so the list redraws.
 */
package com.sc.lazada.log.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sc.lazada.log.Res;

import java.util.ArrayList;
import java.util.List;

public class LogListInfoAdapter extends BaseAdapter {
    private Context mContext;
    private List<LogItem> mInfo = new ArrayList<>();

    public LogListInfoAdapter(Context context) {
        mContext = context;
    }


    @Override
    public int getCount() {
        return mInfo.size();
    }

    @Override
    public LogItem getItem(int i) {
        return mInfo.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Recycled rows keep their TextView in a ViewHolder tag, which skips inflation and lookup.
        // Text and color are always reset because a recycled view still shows its old row.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(Res.layout.debug_widget_info_item, viewGroup, false);
            holder = new ViewHolder();
            holder.info = (TextView) view.findViewById(Res.id.tv_log);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.info.setTextColor(mInfo.get(i).getColor());
        holder.info.setText(mInfo.get(i).getText());
        return view;
    }

    public void addLog(LogItem logItem) {
        mInfo.add(0, logItem);
        notifyDataSetChanged();
    }

    public void addLogList(List<LogItem> logItemList) {
        mInfo.clear();
        // Copies the given list, so later changes to the caller's list do not show until the next
        // call.
        mInfo.addAll(0, logItemList);
        notifyDataSetChanged();
    }

    public void cleanData(){
        mInfo.clear();
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView info;
    }

}
