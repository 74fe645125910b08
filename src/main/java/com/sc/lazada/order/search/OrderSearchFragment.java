/*
 * Order list fragment driven by the search activity, which fills its public fields before each
 * query. getReqParams turns those fields into request parameters. hideContent and showContent
 * toggle the sort bar and pull-to-refresh list, and the sort bar stays hidden after data loads.
 */
package com.sc.lazada.order.search;

import android.view.View;

import com.sc.lazada.order.list.OrderListFragment;
import com.sc.lazada.order.protocol.OrderData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class OrderSearchFragment extends OrderListFragment {
    public String curSearchDataStr;
    public String curSearchDataKey;
    public String curTabKey;
    public boolean needJsonArray = true;

    public void hideContent() {
        // Also hides the empty view, so nothing of the fragment stays visible.
        showEmptyView(false);
        orderSortContainer.setVisibility(View.GONE);
        coPullToRefreshView.setVisibility(View.GONE);
    }

    public void showContent(boolean needClearData) {
        orderSortContainer.setVisibility(View.VISIBLE);
        coPullToRefreshView.setVisibility(View.VISIBLE);
        if (needClearData) {
            orderListAdapter.setData(null);
        }
    }

    @Override
    public String getTabFilter() {
        return curTabKey;
    }

    @Override
    protected Map<String, String> getReqParams(boolean isLoadMore) {
        Map<String, String> params = new HashMap<>(6);
        // attachInfo is sent only when loading more; the first page passes null.
        params.put("attachInfo", isLoadMore ? attachInfo : null);
        params.put("sort", "orderDate");
        params.put("sortOrder", "desc");
        params.put("tab", curTabKey);
        // For key K and term "123", array mode sends K=["123"] and plain mode sends K=123.
        if (needJsonArray) {
            JSONArray array = new JSONArray();
            array.put(curSearchDataStr);
            params.put(curSearchDataKey, array.toString());
        } else {
            params.put(curSearchDataKey, curSearchDataStr);
        }
        return params;
    }

    @Override
    public void onLoadData(OrderData orderData) {
        super.onLoadData(orderData);
        // Runs after super, so the sort bar stays hidden whatever the base class showed.
        orderSortContainer.setVisibility(View.GONE);
    }

}
