/*
 * Connects OrderListFragment to OrderDataManager. Each load asks the hosting activity, through
 * IMtopApiChooser, for the MTOP API name and asks the fragment for the request parameters. It then
 * routes the manager's success or error callback back to the matching fragment method.
 */
package com.sc.lazada.order.list;

import android.support.v4.app.FragmentActivity;

import com.sc.lazada.common.ui.mvp.BasePresenter2;
import com.sc.lazada.order.IMtopApiChooser;
import com.sc.lazada.order.protocol.OrderData;

public class OrderListPresenter extends BasePresenter2<OrderListFragment> {
    private static final String TAG = "OrderPresenter";

    public static final String DEFAULT_SORT_FIELD = "orderDate";
    public static final String DEFAULT_SORT_ORDER = "desc";
    public static final String KEY_TAB = "tab";
    public static final int DEFAULT_PAGE_SIZE = 10;

    private OrderListFragment fragment;

    public OrderListPresenter(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * For a refresh or first load it uses getReqParams(false) and the caller's showCache; if the
     * activity is null or not an IMtopApiChooser, instanceof fails and there is no request and no
     * callback.
     */
    public void loadOrderData(boolean showCache) {
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof IMtopApiChooser) {
            OrderDataManager.getInstance().requestOrders(((IMtopApiChooser)activity).getMtopApi(), fragment.getReqParams(false),
                    showCache,  new OrderDataManager.OrderDataCallback() {
                        @Override
                        public void onDataLoaded(OrderData data, boolean isFromCache) {
                            fragment.onLoadData(data);
                        }

                        @Override
                        public void onLoadError() {
                            fragment.onLoadError();
                        }
                    });
        }
    }

    /**
     * Next page: getReqParams(true) and showCache false, so no cached copy is requested; results
     * go to onLoadMore or onLoadMoreError.
     */
    public void loadMoreOrders(int pageSize) {
        FragmentActivity activity = fragment.getActivity();
        if (activity instanceof IMtopApiChooser) {
            OrderDataManager.getInstance().requestOrders(((IMtopApiChooser)activity).getMtopApi(), fragment.getReqParams(true),
                    false,  new OrderDataManager.OrderDataCallback() {
                        @Override
                        public void onDataLoaded(OrderData data, boolean isFromCache) {
                            fragment.onLoadMore(data);
                        }

                        @Override
                        public void onLoadError() {
                            fragment.onLoadMoreError();
                        }
                    });
        }
    }
}
