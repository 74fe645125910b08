/*
 * Shows a paged list of negotiation history entries for one return order item, fetched from an
 * mtop API. onCreate builds the views, shows progress and requests the first page with a null
 * cursor. loadData posts the request, and on success it routes by cursor: an empty cursor replaces
 * the list through onLoadData, and a non-empty one appends through onLoadMoreData. mAttachInfo
 * holds the cursor returned by the last response, and pull-up sends it back. One refresh listener
 * is shared by the refresh view and the empty view, so pull-down reloads the first page from
 * either.
 */
package com.sc.lazada.order.reverse.detail.negotiation;

import com.sc.lazada.net.MtopHttpClient;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.net.mtop.AbsMtopListener;
import com.sc.lazada.order.OrderResources;
import com.sc.lazada.order.OrderPageSpm;
import com.sc.lazada.order.detail.protocol.Item;
import com.sc.lazada.order.detail.protocol.OrderNegotiationHistoryInfo;
import com.sc.lazada.order.protocol.DataSource;
import com.sc.lazada.order.protocol.OrderData;
import com.sc.lazada.order.widgets.EmptyView;
import com.sc.lazada.order.widgets.RecycleViewDivider;
import com.taobao.qui.component.refresh.CoPullToRefreshView;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.util.HashMap;

import org.json.JSONObject;

public class OrderNegotiationHistoryActivity extends AbsBaseActivity {

    private static final String TAG = "NegotiationHistoryAct";
    private LayoutInflater mLayoutInflater;
    private View rootView;
    private CoTitleBar titleBar;
    protected OrderNegotiationHistoryAdapter orderNegotiationHistoryAdapter;

    private JSONObject mDataJson;
    private String mAttachInfo;
    public static final String KEY_RETURN_ORDER_ID = "key_return_order_id";

    private String returnOrderId;
    private Item orderItemInfo;
    public static final String KEY_RETURN_ORDER_ITEM_INFO = "key_return_order_item_info";
    public static final String KEY_RETURN_ORDER_TITLE = "key_return_order_title";

    private EmptyView emptyView;
    private CoPullToRefreshView.OnRefreshListener onRefreshListener;
    private CoPullToRefreshView coPullToRefreshView;
    private RecyclerView recyclerView;
    private OrderData curOrderData;
    private DataSource curDataSource;

    private OrderNegotiationHistoryInfo historyInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(OrderResources.layout.lyt_order_negotiation_history_main);

        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();

        initUI();
        // Progress is shown before the request, and every result path (onLoadData, onLoadMoreData,
        // onLoadDataError) hides it again.
        showProgress();
        loadData(null);

        UTTrackUtils.skipPage(this);
    }

    /**
     * Creates the empty view lazily, and only when it first has to be shown, so hiding it before
     * it exists is a no-op.
     */
    public void showEmptyView(boolean visible) {
        if (!visible && emptyView == null) {
            return;
        }

        if (emptyView == null) {
            emptyView = new EmptyView(this);
            // The empty view is added as a full-size sibling of the refresh view inside the same
            // parent, and the two views' visibilities are switched against each other below.
            emptyView.setCanRefresh(true).build();
            ((ViewGroup) coPullToRefreshView.getParent()).addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        // Ends any spinner still running in the empty view's own refresh view, for example after a
        // pull-down from the empty state started a reload that has now finished.
        CoPullToRefreshView pullToRefreshView = emptyView.getRefreshView();
        if (pullToRefreshView != null) {
            pullToRefreshView.setRefreshComplete(null);
        }

        //初始化刷新
        emptyView.setOnRefreshListener(onRefreshListener);

        //显隐
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        coPullToRefreshView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    public void loadData(final String attachInfo) {
        // The intent extras are read again on every call, for the first page as well as later
        // pages. If the item info fails to parse, the stack trace is printed and orderItemInfo
        // keeps its earlier value.
        returnOrderId = getIntent().getStringExtra(KEY_RETURN_ORDER_ID);
        String returnOrderItemStr = getIntent().getStringExtra(KEY_RETURN_ORDER_ITEM_INFO);
        try {
            orderItemInfo = com.alibaba.fastjson.JSON.parseObject(returnOrderItemStr, Item.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, String> params = new HashMap<>(1);
        // The return order id is sent as reverseOrderItemId. attachInfo is null for the first page
        // or a pull-down, and holds the stored cursor for a pull-up.
        params.put("reverseOrderItemId", returnOrderId);
        params.put("attachInfo", attachInfo);
        MtopHttpClient.requestAsyncPost("mtop.lazada.lsms.reverse.order.negotiation.history", params, new AbsMtopListener() {

            @Override
            public void onResponseSuccess(String retType, String retMsg, JSONObject data) {
                OrderNegotiationHistoryInfo info = new OrderNegotiationHistoryInfo();
                info.fillData(data);

                // A null or empty cursor means a first-page load, so the rows are replaced. Any
                // other cursor means a next page, so the rows are appended.
                if(TextUtils.isEmpty(attachInfo)){
                    onLoadData(info);
                }else{
                    onLoadMoreData(info);
                }

                // optString yields "" when the key is absent. A later pull-up then sends "", which
                // isEmpty treats as a first-page load that replaces the rows.
                mAttachInfo = data.optString("attachInfo");
                // pageEnd defaults to true, so a response without the flag disables the footer and
                // stops further pull-up loads.
                boolean pageEnd = data.optBoolean("pageEnd", true);
                coPullToRefreshView.setEnableFooter(!pageEnd);
            }

            @Override
            public void onResponseError(String retType, String retMsg, JSONObject data) {
                Log.d(TAG, "loadData error:" + retType + ", retMsg:" + retMsg);
                // On error the loaded rows are kept, and onLoadDataError only ends the spinners
                // and shows a toast.
                onLoadDataError();
            }
        });
    }

    private void initUI() {
        titleBar = (CoTitleBar) findViewById(OrderResources.id.title_bar);
        titleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String titleTxt = getIntent().getStringExtra(KEY_RETURN_ORDER_TITLE);
        if (!TextUtils.isEmpty(titleTxt)) {
            titleBar.setTitle(titleTxt);
        }

        //刷新
        coPullToRefreshView = (CoPullToRefreshView) findViewById(OrderResources.id.corder_swipe_refresh_layout);

        //listview
        recyclerView = (RecyclerView) findViewById(OrderResources.id.order_main_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with a null list, and rows arrive with the first successful response.
        orderNegotiationHistoryAdapter = new OrderNegotiationHistoryAdapter(this, null);
        recyclerView.setAdapter(orderNegotiationHistoryAdapter);
        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(OrderResources.color.qn_dcdee2));
        //不显示最后一条分割线
        recycleViewDivider.setDrawLastDivider(false);
        recyclerView.addItemDecoration(recycleViewDivider);

        // The same listener is also handed to the empty view in showEmptyView. Pull-down restarts
        // from the first page, and pull-up passes the stored cursor.
        onRefreshListener = new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                loadData(null);
            }

            @Override
            public void onPullUp() {
                loadData(mAttachInfo);
            }
        };
        coPullToRefreshView.setOnRefreshListener(onRefreshListener);
    }

    /**
     * Replaces all rows, ends the header spinner, and decides emptiness from the adapter count.
     * For example, an empty historyList gives a count of 0, so the empty view is shown and the
     * list is hidden.
     */
    public void onLoadData(OrderNegotiationHistoryInfo newInfo) {
        if (newInfo == null) return;

        orderNegotiationHistoryAdapter.setData(newInfo.historyList);

        coPullToRefreshView.setHeaderRefreshComplete(null);
        boolean showEmpty = orderNegotiationHistoryAdapter.getItemCount() <= 0;
        showEmptyView(showEmpty);
        hideProgress();
    }

    /**
     * Only appends rows and ends the footer spinner, and the empty view is not re-evaluated.
     */
    public void onLoadMoreData(OrderNegotiationHistoryInfo newInfo) {
        if (newInfo == null) return;

        orderNegotiationHistoryAdapter.addData(newInfo.historyList);
        coPullToRefreshView.setFooterRefreshComplete(null);

        hideProgress();
    }

    /**
     * Ends the header and footer refresh. The rows already loaded stay as they are.
     */
    public void onLoadDataError() {
        coPullToRefreshView.setHeaderRefreshComplete(null);
        coPullToRefreshView.setFooterRefreshComplete(null);
        hideProgress();
        // The toast uses the application context rather than the activity.
        ToastUtil.showFormattedToast(AppContext.getContext(), OrderResources.string.opt_failed_try_later);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page appearance is tracked on resume and paired with the disappearance event sent in
        // onPause.
        UTTrackUtils.pageAppear2(this, "Page_return_order_negotiation");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("pagefragment", true);
    }

    @Override
    protected void onPause() {
        super.onPause();

        UTTrackUtils.pageDisappearWithProperties(this, OrderPageSpm.SPM_RETURN_ORDER_NEGOTIATION, null);
    }
}
