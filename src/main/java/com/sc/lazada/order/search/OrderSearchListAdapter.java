/*
 * Binds each suggestion's label into a single-text row of the suggestion list; an exception while
 * binding one row is caught and printed instead of being thrown.
 */
package com.sc.lazada.order.search;

import android.content.Context;

import com.sc.lazada.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.sc.lazada.common.ui.view.recyclerview.RecyclerViewHolder;
import com.sc.lazada.order.OrderResources;

import java.util.List;

public class OrderSearchListAdapter extends BaseRecyclerAdapter<SearchSuggestion> {
    public OrderSearchListAdapter(Context context, List<SearchSuggestion> data) {
        super(context, OrderResources.layout.lyt_order_sort_search_result_item, data);
    }

    @Override
    public void convertView(RecyclerViewHolder vh, SearchSuggestion item) {
        try {
            vh.setText(OrderResources.id.tv_order_search_item, item.label);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
