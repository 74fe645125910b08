/*
 * Shows one item per entry of the given filter type array. Each item is built in code as a
 * vertical LinearLayout holding a 56dp thumbnail and a centered name, both looked up through
 * FilterResources. selectedType is the shared state. onBindViewHolder marks the item that equals
 * it with orange text and a dark gray background. A tap on any other item calls setSelectedType,
 * which rebinds every item, and only then tells the listener. Outside code can call
 * setSelectedType to move the mark without firing the listener.
 */
package com.sc.lazada.alisdk.qap.module.photoeditor;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sc.lazada.core.device.DisplayUtils;

/**
 * The photo editor's row of preset filters: a thumbnail and a name for each type, the selected one
 * marked. A tap selects a type and tells the listener.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {

    public interface onFilterChangeListener {
        void onFilterChanged(com.seu.magicfilter.c.c.b_2 filterType);
    }

    private final Context context;
    private final com.seu.magicfilter.c.c.b_2[] filterTypes;
    /**
     * Starts as NONE, so until setSelectedType is called the array entry equal to NONE, if there
     * is one, is drawn as selected.
     */
    private com.seu.magicfilter.c.c.b_2 selectedType = com.seu.magicfilter.c.c.b_2.NONE;
    private onFilterChangeListener onFilterChangeListener;

    public FilterAdapter(Context context, com.seu.magicfilter.c.c.b_2[] filterTypes, String imageUri) {
        this.context = context;
        this.filterTypes = filterTypes;
    }

    public void setOnFilterChangeListener(onFilterChangeListener listener) {
        this.onFilterChangeListener = listener;
    }

    public void setSelectedType(com.seu.magicfilter.c.c.b_2 type) {
        selectedType = type;
        // Rebinding all items is needed because both the old and the new selected items change
        // color; otherwise the old one would stay highlighted.
        notifyDataSetChanged();
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        // 4dp of padding on every side keeps neighbouring items' backgrounds apart.
        item.setPadding(DisplayUtils.dp2px(4), DisplayUtils.dp2px(4), DisplayUtils.dp2px(4), DisplayUtils.dp2px(4));
        ImageView thumb = new ImageView(context);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        item.addView(thumb, new LinearLayout.LayoutParams(DisplayUtils.dp2px(56), DisplayUtils.dp2px(56)));
        TextView name = new TextView(context);
        name.setGravity(Gravity.CENTER);
        item.addView(name);
        return new FilterHolder(item, thumb, name);
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position) {
        final com.seu.magicfilter.c.c.b_2 type = filterTypes[position];
        holder.thumb.setImageResource(FilterResources.getThumbResId(type));
        holder.name.setText(FilterResources.getNameResId(type));
        // 0xFFFF6600 is opaque orange; every other item gets white text.
        holder.name.setTextColor(type == selectedType ? Color.parseColor("#FFFF6600") : Color.WHITE);
        holder.itemView.setBackgroundColor(type == selectedType ? Color.DKGRAY : Color.TRANSPARENT);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the item that is already selected returns here, so the listener fires
                // only on a real change and a repeated tap does not rebind.
                if (type == selectedType) {
                    return;
                }
                // The selection is updated before the listener runs, so the listener sees the
                // adapter already showing the new type.
                setSelectedType(type);
                if (onFilterChangeListener != null) {
                    onFilterChangeListener.onFilterChanged(type);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null array gives zero items instead of a NullPointerException.
        return filterTypes == null ? 0 : filterTypes.length;
    }

    /**
     * Keeps the thumbnail and name views that onCreateViewHolder built, so binding needs no view
     * lookup.
     */
    static class FilterHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView name;

        FilterHolder(View itemView, ImageView thumb, TextView name) {
            super(itemView);
            this.thumb = thumb;
            this.name = name;
        }
    }
}
