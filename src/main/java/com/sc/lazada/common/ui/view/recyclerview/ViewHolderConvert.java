package com.sc.lazada.common.ui.view.recyclerview;

/**
 * Fills one row's views from its item.
 */
public interface ViewHolderConvert<T> {

    void convertView(RecyclerViewHolder holder, T item);
}
