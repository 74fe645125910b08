/*
 * Binds to-do entries to list rows, each with a state icon, title, description, an optional arrow
 * and a separator line. setData copies the caller's list into an internal one, so changes to the
 * caller's list show only after setData is called again. setActivity swaps every row to the "99"
 * drawable variants and redraws. Rows reuse inflated views through a ViewHolder kept in the view's
 * tag.
 */
package com.sc.lazada.component.todo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.lazada.component.ComponentResources;
import com.sc.lazada.component.todo.TodoEntity;

import java.util.ArrayList;
import java.util.List;

public class ToDoItemAdapter extends BaseAdapter {
    /**
     * Never null; setData changes its contents but never replaces the list.
     */
    private List<TodoEntity> mData = new ArrayList<>();
    private Context mContext;
    /**
     * Shared by all rows and overwritten on each getView call, so it is only meaningful during
     * that call.
     */
    private ViewHolder viewHolder = null;
    /**
     * When true, rows use the "99" drawable variants.
     */
    private boolean isActivity;

    public ToDoItemAdapter(Context context){
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so an id does not follow an entry across setData calls.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if(convertView == null){
            viewHolder = new ViewHolder();
            // Inflating with a null parent means layout params on the item layout's root are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(ComponentResources.LayoutRes2.item_to_do, null);
            viewHolder.stateIcon = convertView.findViewById(ComponentResources.IdRes2.tv_to_do_item_state);
            viewHolder.lineIcon = convertView.findViewById(ComponentResources.IdRes2.tv_to_do_item_line);
            viewHolder.arrowIcon = convertView.findViewById(ComponentResources.IdRes2.iv_todo_arrow);
            viewHolder.title = convertView.findViewById(ComponentResources.IdRes2.title);
            viewHolder.detailView = convertView.findViewById(ComponentResources.IdRes2.detail);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Set on every bind so that recycled views pick up a change to isActivity.
        viewHolder.lineIcon.setImageResource(isActivity ? ComponentResources.DrawableRes.to_do_item_line99 : ComponentResources.DrawableRes.to_do_item_line);
        viewHolder.arrowIcon.setImageResource(isActivity ? ComponentResources.DrawableRes.todo_item_arrow99 : ComponentResources.DrawableRes.todo_item_arrow);
        TodoEntity todoEntity = mData.get(i);
        viewHolder.title.setText(todoEntity.title);
        viewHolder.detailView.setText(todoEntity.description);
        // Reset to hidden on each bind so a recycled row does not keep the arrow; only unfinished
        // rows with support set show it again.
        viewHolder.arrowIcon.setVisibility(View.GONE);
        if(todoEntity.completed){
            viewHolder.stateIcon.setImageDrawable( mContext.getResources().getDrawable(isActivity ? ComponentResources.DrawableRes.to_do_complete_tag99 : ComponentResources.DrawableRes.to_do_complete_tag));
            // Completed rows take no tap, so both lines are dimmed as for an unclickable row.
            viewHolder.title.setTextColor(mContext.getResources().getColor(ComponentResources.ColorRes.qn_666666));
            viewHolder.detailView.setTextColor(mContext.getResources().getColor(ComponentResources.ColorRes.qn_666666));
        }else{
            viewHolder.stateIcon.setImageDrawable(mContext.getResources().getDrawable(isActivity ? ComponentResources.DrawableRes.to_do_continue_tag99 : ComponentResources.DrawableRes.to_do_continue_tag));
            if(todoEntity.support){
                viewHolder.arrowIcon.setVisibility(View.VISIBLE);
            }
            // Only a value of exactly 1 gets the dark text; any other value is dimmed the same way
            // as completed rows.
            if(todoEntity.clickable == 1){
                viewHolder.title.setTextColor(mContext.getResources().getColor(ComponentResources.ColorRes.qn_333333));
                viewHolder.detailView.setTextColor(mContext.getResources().getColor(ComponentResources.ColorRes.qn_333333));
            }else{
                viewHolder.title.setTextColor(mContext.getResources().getColor(ComponentResources.ColorRes.qn_666666));
                viewHolder.detailView.setTextColor(mContext.getResources().getColor(ComponentResources.ColorRes.qn_666666));
            }
        }
        // The separator is hidden only on the last row: with 3 items, positions 0 and 1 show it
        // and position 2 does not. Both branches set visibility because views are recycled.
        if(i == mData.size() - 1){
            viewHolder.lineIcon.setVisibility(View.GONE);
        }else{
            viewHolder.lineIcon.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void setActivity(boolean activity) {
        this.isActivity = activity;
        notifyDataSetChanged();
    }

    public void setData(List data) {
        // A null argument keeps the current rows, while an empty list clears them.
        if(data != null){
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    private class ViewHolder {
        private ImageView stateIcon;
        private ImageView arrowIcon;
        private ImageView lineIcon;
        private TextView title;
        private TextView detailView;
    }

}
