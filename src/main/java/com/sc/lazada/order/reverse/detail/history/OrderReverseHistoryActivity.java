/*
 * Shows the status history of one return order item. The item is parsed from an intent extra and
 * shown as a header. The history entries are fetched page by page from an Mtop endpoint into a
 * RecyclerView inside a pull-to-refresh view. onCreate builds the views through initUI and then
 * calls loadData with no cursor. Each success goes to onLoadData (first page, replacing the list)
 * or onLoadMoreData (appending), and stores the returned attachInfo cursor that the next pull-up
 * sends back. Failures reset both refresh indicators and show a toast, and an empty first page
 * swaps the list for an EmptyView that reuses the same refresh listener.
 */
package com.sc.lazada.order.reverse.detail.history;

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
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopListener;
import com.sc.lazada.order.OrderResources;
import com.sc.lazada.order.OrderPageSpm;
import com.sc.lazada.order.detail.protocol.Item;
import com.sc.lazada.order.detail.protocol.OrderHistoryInfo;
import com.sc.lazada.order.protocol.DataSource;
import com.sc.lazada.order.protocol.OrderData;
import com.sc.lazada.order.widgets.EmptyView;
import com.taobao.qui.component.refresh.CoPullToRefreshView;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.util.HashMap;

import org.json.JSONObject;

public class OrderReverseHistoryActivity extends AbsBaseActivity {
    /**
     * Intent extra holding the return order item id; loadData sends it to the server as
     * reverseOrderItemId.
     */
    public static final String KEY_RETURN_ORDER_ID = "key_return_order_id";
	/**
	 * Intent extra holding the item as JSON, parsed into an Item for the list header.
	 */
	public static final String KEY_RETURN_ORDER_ITEM_INFO = "key_return_order_item_info";
    private static final String TAG = "OrderHistoryActivity";
	protected OrderReverseHistoryAdapter orderDetailAdapter;
	private OrderHistoryInfo historyInfo;
	private View rootView;
	private LayoutInflater mLayoutInflater;
    private CoPullToRefreshView coPullToRefreshView;
    private RecyclerView recyclerView;
    private JSONObject mDataJson;

	private OrderData curOrderData;
	private DataSource curDataSource;
    private String returnOrderId;
	private EmptyView emptyView;
	private CoTitleBar titleBar;

    private Item orderItemInfo;
	@Override
	@SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(OrderResources.layout
                .lyt_order_reverse_history_main);

        this.getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();
		// initUI must run before loadData, because the response callbacks use the refresh view,
		// adapter and listener it creates.
		initUI();
		showProgress();
		loadData(null);
		UTTrackUtils.skipPage(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UTTrackUtils.pageAppear2(this, "Page_return_order_history");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("pagefragment", true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UTTrackUtils.pageDisappearWithProperties(this, OrderPageSpm.SPM_RETURN_ORDER_HISTORY, null);
	}

    /**
     * Creates the EmptyView only the first time it has to be shown, so hiding it before then does
     * nothing. The empty view and the list always take opposite visibility. The empty view's own
     * refresh state is reset and given onRefreshListener, so initUI must already have set that
     * field.
     */
    public void showEmptyView(boolean show){
        if(!show && emptyView == null){
            return;
        }
        if(emptyView == null){
            emptyView = new EmptyView(this);
            emptyView.setCanRefresh(true).build();
            ViewGroup group = (ViewGroup)coPullToRefreshView.getParent();
            // -1 is MATCH_PARENT for both sides, so the empty view fills the refresh view's parent
            // in its place.
            group.addView(emptyView, new ViewGroup.LayoutParams(-1, -1));
        }
        CoPullToRefreshView refreshView = emptyView.getRefreshView();
        if(refreshView != null){
            refreshView.setRefreshComplete(null);
        }
        emptyView.setOnRefreshListener(onRefreshListener);
        emptyView.setVisibility(show?View.VISIBLE: View.GONE);
        coPullToRefreshView.setVisibility(show?View.GONE: View.VISIBLE);

    }
    /**
     * Paging cursor from the last successful response; null until one arrives.
     */
    private String mAttachInfo;

    /**
     * Re-reads both intent extras on every call, so the header item is parsed again each time. A
     * null or empty attachInfo asks for the first page, and a non-empty one asks for the page
     * after it.
     */
    public void loadData(final String attachInfo) {
        returnOrderId = getIntent().getStringExtra(KEY_RETURN_ORDER_ID);
        String itemInfoJson = getIntent().getStringExtra(KEY_RETURN_ORDER_ITEM_INFO);
        try {
            orderItemInfo = JSON.parseObject(itemInfoJson, Item.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, String> paras = new HashMap<String, String>(1);
        paras.put("reverseOrderItemId", returnOrderId);
        paras.put("attachInfo", attachInfo);
        MtopHttpClient.requestAsyncPost("mtop.lazada.lsms.reverse.order.status.history", paras, new AbsMtopListener(){
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                Log.d(TAG, "loadData: " + dataJson);
                OrderHistoryInfo info = new OrderHistoryInfo();
                info.fillData(dataJson);
                // an empty attachInfo means the first page, otherwise a following page
                if(TextUtils.isEmpty(attachInfo)){
                    onLoadData(info);
                }else{
                    onLoadMoreData(info);
                }
                // When the response has no cursor, optString gives an empty string, so the next
                // pull-up is handled as a first-page load.
                mAttachInfo = dataJson.optString("attachInfo");
                // pageEnd defaults to true, so a response without it turns off pull-up loading;
                // the footer stays on only while the server reports more pages.
                boolean pageEnd = dataJson.optBoolean("pageEnd", true);
                coPullToRefreshView.setEnableFooter(!pageEnd);
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                Log.d(TAG, "loadData error:" + retCode + ", retMsg:" + retMsg);
                onLoadDataError();
            }
        });
    }

    private CoPullToRefreshView.OnRefreshListener onRefreshListener;

    private void initUI() {
        titleBar = (CoTitleBar) findViewById(OrderResources.id.title_bar);
        titleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        coPullToRefreshView = (CoPullToRefreshView) findViewById(OrderResources.id
                .corder_swipe_refresh_layout);

        recyclerView = (RecyclerView) findViewById(OrderResources.id.order_main_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderDetailAdapter = new OrderReverseHistoryAdapter(this);
        recyclerView.setAdapter(orderDetailAdapter);
        // Pull-down restarts from the first page and pull-up continues from the stored cursor. The
        // same listener is also handed to the empty view.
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
        coPullToRefreshView
                .setOnRefreshListener(onRefreshListener);
    }

    public void onLoadData(OrderHistoryInfo orderHistoryInfo){
        if(orderHistoryInfo == null){
            return ;
        }
        orderDetailAdapter.setHeaderData(orderItemInfo);
        orderDetailAdapter.setData(orderHistoryInfo.historyList);

        coPullToRefreshView.setHeaderRefreshComplete(null);
        // The header item is set just above, so a count of one or less is taken as no history rows
        // and shows the empty view.
        showEmptyView(orderDetailAdapter.getItemCount() <= 1);
        hideProgress();

    }

    public void onLoadMoreData(OrderHistoryInfo orderHistoryInfo){
        if(orderHistoryInfo == null){
            return ;
        }
        // Only the footer indicator is completed here, and the empty view is not checked again
        // when appending.
        orderDetailAdapter.addData(orderHistoryInfo.historyList);
        coPullToRefreshView.setFooterRefreshComplete(null);
        hideProgress();
    }

    /**
     * Completes both indicators, since either a pull-down or a pull-up may have started the failed
     * request.
     */
    public void onLoadDataError() {
        coPullToRefreshView.setHeaderRefreshComplete(null);
        coPullToRefreshView.setFooterRefreshComplete(null);
        hideProgress();
        ToastUtil.showFormattedToast(AppContext.getContext(), OrderResources.string.opt_failed_try_later);
    }

}
