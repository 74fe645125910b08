/*
 * Shows the detail of one return order. loadData reads the order id from the launching URI's query
 * or from an intent extra and posts an MTOP request that may also answer from cache. onLoadData
 * parses the response's model into DetailModel and passes its header groups and items to the
 * RecyclerView adapter. Data reloads on every onResume and on pull-down refresh, and an empty view
 * replaces the list when there are no rows or the request fails. Tapping an item opens
 * SubOrderReverseDetailActivity, and tapping a header chat link opens the link inside this app.
 */
package com.sc.lazada.order.reverse.detail;

import com.sc.lazada.net.MtopHttpClient;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.core.device.ToastUtils;
import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopCacheResultListener;
import com.sc.lazada.order.OrderPageSpm;
import com.sc.lazada.order.OrderResources;
import com.sc.lazada.order.detail.protocol.DetailModel;
import com.sc.lazada.order.detail.protocol.Item;
import com.sc.lazada.order.detail.protocol.ItemInfo;
import com.sc.lazada.order.widgets.EmptyView;
import com.sc.lazada.order.widgets.RecycleViewDivider;
import com.taobao.qui.component.refresh.CoPullToRefreshView;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderReverseDetailActivity extends AbsBaseActivity {

    private static final String TAG = "OrderDetailActivity";

    /**
     * Request code passed to startActivityForResult when an item opens
     * SubOrderReverseDetailActivity.
     */
    public final static int REQ_CODE_SUBORDER = 101;
    /**
     * Replaced on each successful onLoadData; the item click handler reads its reverseOrderId and
     * title.
     */
    private DetailModel detailModel;

    protected OrderReverseDetailAdapter orderReverseDetailAdapter;


    private CoTitleBar titleBar;

    private CoPullToRefreshView coPullToRefreshView;
    private RecyclerView recyclerView;

    private EmptyView emptyView;

    private String orderId;

    /**
     * Serves as the URI query name, the intent extra name and the request parameter key.
     */
    public static final String KEY_ORDER_ID = "reverseOrderId";

    /**
     * One listener shared by the pull-to-refresh view and the empty view, so pulling down on
     * either calls loadData.
     */
    private CoPullToRefreshView.OnRefreshListener onRefreshListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(OrderResources.layout.lyt_order_reverse_detail_main);
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();

        initUI();
        // The progress indicator stays until onLoadData or onLoadDataError hides it; the first
        // loadData call comes from onResume, which follows onCreate.
        showProgress();

        UTTrackUtils.skipPage(this);
    }

    /**
     * The empty view is built on its first show and added at full size to the refresh view's
     * parent; a hide request before that does nothing. Each later call stops any pull in progress
     * on the empty view, re-attaches the shared listener and shows exactly one of the empty view
     * and the list.
     */
    public void showEmptyView(boolean show) {
        if (!show && emptyView == null) {
            return;
        }
        if (show && emptyView == null) {
            emptyView = new EmptyView(this);
            emptyView.setCanRefresh(true).build();
            ((ViewGroup)coPullToRefreshView.getParent()).addView(emptyView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        CoPullToRefreshView refreshView = emptyView.getRefreshView();
        if (refreshView != null) {
            refreshView.setRefreshComplete(null);
        }

        emptyView.setOnRefreshListener(onRefreshListener);
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        coPullToRefreshView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    public void loadData() {
        Map<String, String> params = new HashMap<>(1);
        // The API name is looked up in the remote MTOP config under the MTOP_RETURN_ORDER_DETAIL
        // key.
        String host = ConfigManager2.getInstance().getMtopConfig().getOrderMtopApi().get("MTOP_RETURN_ORDER_DETAIL");
        boolean showCache = true;

        Uri intentUri = this.getIntent().getData();

        // The query parameter wins, and the extra is read only when there is no URI or its id is
        // empty. For example, a link ending ?reverseOrderId=42 gives 42 whatever the extra holds.
        if (intentUri != null) {
            orderId = intentUri.getQueryParameter(KEY_ORDER_ID);
        }

        if (TextUtils.isEmpty(orderId)) {
            orderId = this.getIntent().getStringExtra(KEY_ORDER_ID);
        }

        params.put(KEY_ORDER_ID, orderId);
        // Cached and network responses both go to onLoadData, so the screen can render twice,
        // first from cache and then with fresh data.
        MtopHttpClient.requestPostOrCache(host, params, showCache, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseSuccess(String retType, String retCode, JSONObject data) {
                Log.d(TAG, "loadData: " + data);
                onLoadData(data);
            }

            @Override
            public void onResponseError(String retType, String retCode, JSONObject data) {
                Log.d(TAG, "loadData error:" + retType + ", retMsg:" + retCode);
                onLoadDataError();
            }

            @Override
            public void onCache(JSONObject data) {
                Log.d(TAG, "onCache: " + data);
                onLoadData(data);
            }
        });
    }

    /**
     * entry_id is outside when the activity was launched with a data URI and order_list otherwise.
     */
    public Map<String, String> getOutParam() {
        Map<String, String> outParam = new HashMap<String, String>();
        if (getIntent().getData() != null) {
            outParam.put("entry_id", "outside");
        } else {
            outParam.put("entry_id", "order_list");
        }
        return outParam;
    }

    private void initUI() {

        titleBar = (CoTitleBar) findViewById(OrderResources.id.title_bar);
        titleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        coPullToRefreshView = (CoPullToRefreshView) findViewById(OrderResources.id.corder_swipe_refresh_layout);
        recyclerView = (RecyclerView) findViewById(OrderResources.id.order_main_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderReverseDetailAdapter = new OrderReverseDetailAdapter(this);
        recyclerView.setAdapter(orderReverseDetailAdapter);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, DisplayUtils.dp2px(10),
                getResources().getColor(OrderResources.color.qn_f7f7f7)));
        orderReverseDetailAdapter.setOnItemClickListener(new OrderReverseDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object data, int pos) {
                handleItemClick(parent, view, (Item)data, pos);
            }

            public void handleItemClick(ViewGroup parent, View view, Item item, int pos) {
                if (item == null) {
                    return;
                }
                // The item travels as fastjson text, together with the return id and the title
                // from the last loaded detailModel.
                Intent intent = new Intent(OrderReverseDetailActivity.this, SubOrderReverseDetailActivity.class);

                intent.putExtra("key_order_item_data", JSON.toJSONString(item));
                intent.putExtra("key_order_reverse_id", String.valueOf(detailModel.reverseOrderId));
                intent.putExtra("key_order_reverse_title", detailModel.title);
                startActivityForResult(intent, REQ_CODE_SUBORDER);
            }
        });

        orderReverseDetailAdapter.setOnHeaderItemLinkClickListener(new OrderReverseDetailAdapter.OnHeaderItemLinkClickListener(){
            @Override
            public void onLinkClick(View view, Object data) {
                handleLinkClick(view, (ItemInfo)data);
            }

            public void handleLinkClick(View view, final ItemInfo headerDetailInfo) {
                if (headerDetailInfo == null || headerDetailInfo.otherInfo == null || headerDetailInfo.otherInfo.imChatLink == null) {
                    return;
                }

                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // Setting the package makes the VIEW intent resolve only to this app's own
                    // activities.
                    intent.setPackage(getApplicationInfo().packageName);
                    String link = headerDetailInfo.otherInfo.imChatLink;
                    // relative links are routed through the app's native host
                    if (link.startsWith("/")) {
                        // For example, a link /chat?id=7 becomes the native host followed by
                        // /chat?id=7; absolute links pass unchanged.
                        link = "http://native.m.shop.example" + link;
                    }
                    intent.setData(Uri.parse(link));
                    // CLEAR_TOP closes the activities above an existing instance of the target in
                    // its task instead of stacking a duplicate.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                    UTTrackUtils.commitClick("Page_return_order_detail",
                            "Page_return_order_chat");
                } catch (Exception e) {
                    // If no in-app activity handles the link, startActivity throws; the exception
                    // is printed here, and the click is not tracked because commitClick comes
                    // after the start.
                    e.printStackTrace();
                }

                Log.d(TAG, "onHeaderLInkClick, url: " + headerDetailInfo.otherInfo.imChatLink);
            }
        });

        onRefreshListener = new CoPullToRefreshView.OnRefreshListener() {
            @Override
            public void onPullDown() {
                loadData();
            }

            // A pull-up loads nothing, because the detail is a single page.
            @Override
            public void onPullUp() {

            }
        };
        coPullToRefreshView.setOnRefreshListener(onRefreshListener);

    }

    /**
     * Without a model object nothing is updated and the method returns early. Otherwise the model
     * is re-serialised to text for fastjson, its header groups and items replace the adapter's
     * data, and the refresh header is completed.
     */
    public void onLoadData(JSONObject resp) {
        if (resp == null || resp.optJSONObject("model") == null) {
            return;
        }
        detailModel = JSON.parseObject(resp.optJSONObject("model").toString(), DetailModel.class);
        orderReverseDetailAdapter.setHeaderData(detailModel.infoGroups);
        orderReverseDetailAdapter.setData(detailModel.items);
        titleBar.setTitle(detailModel.title);
        coPullToRefreshView.setHeaderRefreshComplete(null);
        // For example, a response that yields no adapter rows makes getItemCount 0, so the empty
        // view is shown; any row shows the list.
        showEmptyView(orderReverseDetailAdapter.getItemCount() <= 0);
        hideProgress();
    }

    /**
     * On error the list is swapped for the empty view, and pulling down on it retries through the
     * shared listener.
     */
    public void onLoadDataError() {
        coPullToRefreshView.setHeaderRefreshComplete(null);
        showEmptyView(true);
        hideProgress();

        ToastUtils.showToast(AppContext.getContext(),OrderResources.string.opt_failed_try_later);
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Reloading on every resume refreshes the page after a return from the sub-order screen or
        // a chat link.
        loadData();

        UTTrackUtils.pageAppear2(this, "Page_return_order_detail");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("pagefragment", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the pageAppear2 call in onResume.
        UTTrackUtils.pageDisappearWithProperties(this, OrderPageSpm.SPM_RETURN_ORDER_DETAIL, null);
    }
}
