/*
 * Supplies a wheel's rows as text: subclasses give the item count and each row's text. getItem
 * inflates itemResource, or reuses convertView, writes the text into its TextView and sets the
 * text size. The row at currentIndex gets maxTextSize and every other row gets minTextSize. Each
 * TextView it fills is recorded once in itemViews. WheelView clears that list before each rebuild,
 * so the list holds only the rows currently on screen.
 */
package com.taobao.qianniu.qap.bridge.we.wheelview.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Wheel adapter drawing each item as text in the given item layout; the current item's text is
 * large, the others small. Keeps the text views it made (getItemViews) so callers can restyle them.
 */
public abstract class BaseWheelTextAdapter {
    protected final Context context;
    private final int itemResource;
    private int itemTextResource;
    /**
     * Fixed at construction: the large text follows this index, not the wheel's later current
     * item.
     */
    private final int currentIndex;
    private final int maxTextSize;
    private final int minTextSize;
    private final ArrayList<View> itemViews = new ArrayList<>();

    protected BaseWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentIndex,
                                   int maxTextSize, int minTextSize) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        this.currentIndex = currentIndex;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(itemResource, parent, false);
        // An itemTextResource of 0 means the inflated layout's root is itself the TextView;
        // otherwise that id is looked up inside the row.
        TextView textView = (TextView) (itemTextResource == 0 ? view : view.findViewById(itemTextResource));
        textView.setText(getItemText(index));
        textView.setTextSize(index == currentIndex ? maxTextSize : minTextSize);
        // The contains check keeps a reused convertView's TextView from being listed twice.
        if (!itemViews.contains(textView)) {
            itemViews.add(textView);
        }
        return view;
    }

    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    public void clearItemViews() {
        itemViews.clear();
    }
}
