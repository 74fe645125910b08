/*
 * Shows a pull-to-refresh list of orders whose rows are drawn from a DinamicX template, with an
 * optional tips header, a filter popup and a lazily built empty view. Loading goes through
 * OrderListPresenter: pull-down, tab selection and a filter choice call loadOrderData(true), and
 * pull-up asks loadMoreOrders for the page after curPageCount. Results and failures come back
 * through onLoadData, onLoadMore, onLoadError and onLoadMoreError, which update the adapter,
 * attachInfo, the page counter and the footer. getReqParams turns this shared state (attachInfo,
 * sort settings, the chosen filter and the tab) into request parameters. Data handed in before the
 * view exists is kept in curOrderData and applied at the end of initView.
 */
package com.sc.lazada.order.list;

import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.mvp.MVPBaseFragment;
import com.sc.lazada.common.ui.view.popup.CheckPopupMenu;
import com.sc.lazada.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.order.OrderPageSpm;
import com.sc.lazada.order.OrderResources;
import com.sc.lazada.order.detail.OrderDetailActivity;
import com.sc.lazada.order.protocol.DataSource;
import com.sc.lazada.order.protocol.Order;
import com.sc.lazada.order.protocol.OrderData;
import com.sc.lazada.order.protocol.OrderTips;
import com.sc.lazada.order.reverse.detail.OrderReverseDetailActivity;
import com.sc.lazada.order.util.OrderDetailViews;
import com.sc.lazada.order.widgets.EmptyView;
import com.sc.lazada.order.widgets.RecycleViewDivider;
import com.sc.lazada.component.dinamicx.DinamicXInitializer;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.DinamicXEngineRouter;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.qui.component.refresh.CoPullToRefreshView;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class OrderListFragment extends MVPBaseFragment<OrderListPresenter> implements EventListener {
    private static final String TAG = "OrderFragment";
    private static final int ORDER_HEADER_COUNT = 1;
    private static final int REQUEST_ORDER = 100;
    protected OrderListAdapter orderListAdapter;
    protected OrderData curOrderData;
    protected CheckPopupMenu listPopupWindow;
    /**
     * Paging token taken from the latest full load or load-more; getReqParams sends it and
     * resetData clears it.
     */
    protected String attachInfo;
    /**
     * Number of the last page shown. onLoadData resets it to 1, onLoadMore adds one, and pull-up
     * requests the value plus one.
     */
    protected AtomicInteger curPageCount = new AtomicInteger(1);
    /**
     * Filter chosen from the sort popup; its text, tab, param name and key feed the request and
     * the popup selection.
     */
    DataSource curTabFilter;
    String sortDataIndex;
    String sortOrder;
    String sortParamName;
    protected CoPullToRefreshView coPullToRefreshView;
    private TRecyclerView recyclerView;
    private View rootView;
    private ArrayList<DataSource> curFilters;
    private String[] curSortFields;
    private EmptyView emptyView;
    /**
     * Stays true until the first onLoadData, so the simulated drag in showEmptyView can fire only
     * before any data has been applied.
     */
    private AtomicBoolean isFirstShow = new AtomicBoolean(true);
    private CoPullToRefreshView.OnRefreshListener onRefreshListener;
    protected View orderSortContainer;
    private TextView tvOrderSort;
    private TextView spinnerSortField;
    private DinamicXEngineRouter dinamicXEngineRouter;
    private LayoutInflater mLayoutInflater;
    protected View orderTipsContainer;
    private String mActiveKey;
    /**
     * Data source set from outside; getTabFilter prefers its tab over the filter's.
     */
    private DataSource curDataSource;

    public ArrayList<DataSource> getFilter() {
        return curFilters;
    }

    public String getCurTabFilter() {
        return curTabFilter != null ? curTabFilter.getText() : null;
    }

    public void setDataSource(DataSource dataSource){
        this.curDataSource = dataSource;
    }

    public DataSource getDataSource(){
        return curDataSource;
    }

    public void setOrders(OrderData data) {
        this.curOrderData = data;
    }

    public void setTabFilter(DataSource tabFilter) {
        this.curTabFilter = tabFilter;
    }

    /**
     * Picks the tab value in order: the data source's tab when both it and the filter have a tab,
     * else the filter's tab, else the data source's tab, else "" when there is no data source,
     * else the data source's key. Example: filter tab "a" and data source tab "b" give "b"; a
     * filter tab "a" with a data source lacking a tab gives "a".
     */
    public String getTabFilter() {
        if (curTabFilter != null && !TextUtils.isEmpty(curTabFilter.tab)) {
            return curDataSource != null && !TextUtils.isEmpty(curDataSource.tab) ? curDataSource.tab : curTabFilter.tab;
        } else if (curDataSource != null && !TextUtils.isEmpty(curDataSource.tab)) {
            return curDataSource.tab;
        } else if (curDataSource == null) {
            return "";
        } else return curDataSource.getKey();
    }

    @Override
    protected OrderListPresenter createPresenter() {
        return new OrderListPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(OrderResources.layout.lyt_order_list_fragment, container, false);
        mLayoutInflater = inflater;
        // initView needs rootView assigned first, since every view lookup goes through it.
        initView();
        return rootView;
    }

    /**
     * Builds the tips header once and adds it only when the list has no header yet, so repeated
     * loads with tips do not stack copies.
     */
    private void initOrderTipsContainer() {
        if (orderTipsContainer == null) {
            orderTipsContainer = LayoutInflater.from(getActivity()).inflate(OrderResources.layout.lyt_fragment_order_list_header, null);
        }
        if (recyclerView.getHeaderViewsCount() < 1) {
            recyclerView.addHeaderView(orderTipsContainer);
        }
    }

    private void initView() {
        coPullToRefreshView = (CoPullToRefreshView) rootView.findViewById(OrderResources.id.corder_swipe_refresh_layout);
        recyclerView = (TRecyclerView) rootView.findViewById(OrderResources.id.order_main_list);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        orderListAdapter = new OrderListAdapter(this.getContext(), null);
        DinamicXInitializer.init();
        DXEngineConfig config = new DXEngineConfig.Builder("lazada_seller").jY(2).SX();
        dinamicXEngineRouter = new DinamicXEngineRouter(config);
        orderListAdapter.setDinamicEngine(dinamicXEngineRouter);
        // The lambda redraws every row whenever it receives a non-null result.
        dinamicXEngineRouter.a(result -> {
            if (result != null) {
                orderListAdapter.notifyDataSetChanged();
            }
        });
        // Default template used until a load supplies its own; onLoadData falls back to the same
        // values.
        DXTemplateItem templateInfo = new DXTemplateItem();
        templateInfo.version = 8;
        templateInfo.name = "lazada_order_list_item";
        templateInfo.templateUrl = "https://ossgw.alicdn.com/rapid-oss-bucket/publish/1557131329783/lazada_order_list_item.zip";
        orderListAdapter.setDinamicXTemplate(templateInfo);
        recyclerView.setAdapter(orderListAdapter);
        recyclerView.addItemDecoration(new RecycleViewDivider(
                this.getContext(), LinearLayoutManager.HORIZONTAL, DisplayUtils.dp2px(10), this.getResources().getColor(OrderResources.color.qn_f7f7f7)));
        orderListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View itemView, Object data, int position) {
                Order curData = (Order) data;
                openOrderDetail(parent, itemView, curData, position);
            }

            // Does nothing without an orderID, even for returns. A "RETURN" type (any case) opens
            // the reverse detail with reverseOrderID. Every other order opens the normal detail
            // with the current tab and active key.
            public void openOrderDetail(ViewGroup parent, View itemView, Order curData, int position) {
                if (curData == null || TextUtils.isEmpty(curData.orderID)) {
                    return;
                }
                if ("RETURN".equalsIgnoreCase(curData.orderType)) {
                    Intent intent = new Intent(getContext(), OrderReverseDetailActivity.class);
                    intent.putExtra("reverseOrderId", curData.reverseOrderID);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                    intent.putExtra("orderId", curData.orderID);
                    intent.putExtra("tab", getTabFilter());
                    intent.putExtra("activeKey",mActiveKey);
                    startActivity(intent);
                }
            }
        });
        // Shared by the list and the empty view, so pulling on either reloads or pages in the same
        // way.
        onRefreshListener = new CoPullToRefreshView.OnRefreshListener() {

            @Override
            public void onPullDown() {
                mPresenter.loadOrderData(true);
            }

            @Override
            public void onPullUp() {
                mPresenter.loadMoreOrders(curPageCount.get() + 1);
            }
        };
        coPullToRefreshView.setOnRefreshListener(onRefreshListener);
        spinnerSortField = (TextView) rootView.findViewById(OrderResources.id.spinner_sort_field);
        tvOrderSort = rootView.findViewById(OrderResources.id.tv_order_sort);
        orderSortContainer = rootView.findViewById(OrderResources.id.order_sort_container);

        // Replays data that arrived through setOrders or onLoadData before the view existed.
        if (null != curOrderData) {
            this.onLoadData(curOrderData);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The empty view belongs to the destroyed hierarchy; clearing it makes showEmptyView build
        // a fresh one for the next view.
        emptyView = null;
    }

    /**
     * Returns early when asked to hide a view that was never built. Otherwise the empty view is
     * created once and added to the refresh view's parent with the same layout params, so the two
     * swap places through visibility. Any refresh still running on the empty view is ended first.
     */
    public void showEmptyView(boolean show) {
        if (!show && emptyView == null) {
            return;
        }
        if (emptyView == null) {
            emptyView = new EmptyView(getContext());
            emptyView.setCanRefresh(true).build();
            ((ViewGroup) coPullToRefreshView.getParent()).addView(emptyView, coPullToRefreshView.getLayoutParams());
        }
        CoPullToRefreshView refreshView = emptyView.getRefreshView();
        if (refreshView != null) {
            refreshView.setRefreshComplete(null);
        }
        emptyView.setOnRefreshListener(onRefreshListener);
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        coPullToRefreshView.setVisibility(show ? View.GONE : View.VISIBLE);
        // 如果是首次显示 Empty view的话，模拟用户手指滑动
        if (show && isFirstShow.get()) {
            genFakeMove();
        }
    }

    /**
     * Waits until the main queue is idle, then hands a synthetic drag to LazadaCoreJob. Returning
     * false from queueIdle removes the handler, so each call runs the drag once.
     */
    private void genFakeMove() {
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                StorageUtils.LazadaCoreJob.post(new Runnable() {
                    @Override
                    public void run() {
                        // Trace: the press starts at screen centre, 500 ms ahead of now. Fifteen
                        // MOVE events follow, with y moving up by dp2px(10) and time by 5 ms
                        // between them, fourteen steps in all, so the finger travels 140 dp upward
                        // over 70 ms before UP.
                        long downTime = SystemClock.uptimeMillis() + 500;
                        int x = DisplayUtils.getScreenWidth() / 2;
                        int startY = DisplayUtils.getScreenHeight() / 2;
                        int y = startY;
                        int offsetY = -DisplayUtils.dp2px(10);
                        long eventTime = downTime;
                        try {
                            Instrumentation instrumentation = new Instrumentation();
                            MotionEvent event = MotionEvent.obtain(downTime, eventTime
                                    , MotionEvent.ACTION_DOWN, x, y, 0);
                            instrumentation.sendPointerSync(event);
                            for (int i = 0; i < 15; i++) {
                                event = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_MOVE, x, y, 0);
                                instrumentation.sendPointerSync(event);
                                if (i != 14) {
                                    y += offsetY;
                                    eventTime += 5;
                                }
                            }
                            event = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, x, y, 0);
                            instrumentation.sendPointerSync(event);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }, "");
                return false;
            }
        });
    }

    /**
     * The empty view appears only when the adapter holds no items, so an already shown list stays
     * visible after a failed reload.
     */
    public void onLoadError() {
        hideProgress();
        int count = orderListAdapter.getItemCount();
        showEmptyView(count <= 0);
    }

    /**
     * curOrderData is cleared even before the view exists, so initView will not replay stale data.
     * The adapter, filter and attachInfo are reset only once the adapter has been built.
     */
    public void resetData() {
        curOrderData = null;
        if (orderListAdapter == null) {
            return;
        }
        orderListAdapter.setData(null);
        curTabFilter = null;
        attachInfo = null;
    }

    private void setOrderTipsTextView(TextView textView, OrderTips.Text textInfo) {
        if (textInfo != null && !TextUtils.isEmpty(textInfo.text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(textInfo.text);
            textView.setTextColor(OrderDetailViews.parseColor(textInfo.textColor));
            // A click handler is attached only when a jump URL is present; it opens that URL
            // through QapInstance.
            if (!TextUtils.isEmpty(textInfo.jumpUrl)) {
                textView.setOnClickListener(v -> QapInstance.getInstance().openCommonUrlPage(getActivity(), textInfo.jumpUrl));
            }
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * True when the warning or the see-detail entry has non-empty text; null tips count as none.
     */
    private boolean checkHasOrderTips(OrderTips orderTips) {
        if (orderTips == null) {
            return false;
        }
        boolean hasTips = (orderTips.warning != null && !TextUtils.isEmpty(orderTips.warning.text))
                || (orderTips.seeDetail != null && !TextUtils.isEmpty(orderTips.seeDetail.text));
        return hasTips;
    }

    public void onLoadData(OrderData data) {
        // Stored before the adapter check so that a call made before onCreateView is applied later
        // by initView.
        this.curOrderData = data;
        if (data != null && data.model != null && data.model.tabs != null) {
            mActiveKey = this.curOrderData.model.tabs.getActiveKey();
        }
        if (orderListAdapter == null) {
            return;
        }
        if (data == null) {
            resetData();
            return;
        }
        attachInfo = data.attachInfo;
        FragmentActivity activity = getActivity();
        // Filters come only inside OrderListActivity: the children of the tab at the activity's
        // current index. An index outside the tab list throws, which is caught and printed, and in
        // that case hideProgress is skipped.
        if (activity instanceof OrderListActivity) {
            int cur = ((OrderListActivity) activity).getCurTabIndex();
            DataSource curDataSource = null;
            try {
                if (data.model != null && data.model.tabs != null) {
                    curDataSource = data.model.tabs.getDataSource().get(cur);
                    curFilters = curDataSource.getChildren();
                    updateFilterField(curFilters, curTabFilter != null ? curTabFilter.getText() : null);
                }
                hideProgress();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // A missing model makes this block throw. The exception is caught, so the list is left as
        // it was, while the page counter and first-show flag below are still reset.
        try {
            DXTemplateItem templateInfo = new DXTemplateItem();
            // Uses the built-in template when the response names none; otherwise the server's
            // version, name and Android URL.
            if (data.model.template == null || TextUtils.isEmpty(data.model.template.name)) {
                templateInfo.version = 8;
                templateInfo.name = "lazada_order_list_item";
                templateInfo.templateUrl = "https://ossgw.alicdn.com/rapid-oss-bucket/publish/1557131329783/lazada_order_list_item.zip";
            } else {
                templateInfo.version = data.model.template.version;
                templateInfo.name = data.model.template.name;
                templateInfo.templateUrl = data.model.template.androidUrl;
            }

            orderListAdapter.setDinamicXTemplate(templateInfo);
            orderListAdapter.setData(data.model.orders);

            //设置空布局
            int count = orderListAdapter.getItemCount();
            showEmptyView(count <= 0);
            // The footer (pull-up) is enabled only while the server reports more pages.
            coPullToRefreshView.setEnableFooter(!data.pageEnd);
            coPullToRefreshView.setRefreshComplete(null);
            OrderTips orderTips = data.model.tips;
            if (checkHasOrderTips(orderTips)) {
                initOrderTipsContainer();
                orderTipsContainer.setBackgroundColor(OrderDetailViews.parseColorOrDefault(orderTips.backgroundColor, Color.WHITE));
                TextView textTips = orderTipsContainer.findViewById(OrderResources.id.tv_order_tips);
                TextView textDetail = orderTipsContainer.findViewById(OrderResources.id.tv_order_see_detail);
                setOrderTipsTextView(textTips, orderTips.warning);
                setOrderTipsTextView(textDetail, orderTips.seeDetail);
            } else if (orderTipsContainer != null) {
                recyclerView.removeHeaderView(orderTipsContainer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        curPageCount.set(1);
        isFirstShow.set(false);
    }

    /**
     * Returns early for null or empty filters, leaving the sort container as it was. The spinner
     * first shows the first label and later the label matching text, if any. Picking a popup item
     * stores that filter and reloads from page one.
     */
    public void updateFilterField(ArrayList<DataSource> filters, String text) {
        if (filters == null || filters.isEmpty()) {
            return;
        }
        tvOrderSort.setText(OrderResources.string.lazada_order_sort_name);
        final int size = filters.size();
        String[] fields = new String[size];
        for (int i = 0; i < size; i++) {
            DataSource f = filters.get(i);
            fields[i] = f.getText();
        }
        orderSortContainer.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        // If the labels equal curSortFields, the popup and spinner are kept and only the title and
        // visibility above are refreshed.
        boolean alreadyCreate = isEqual(fields, curSortFields);
        if (alreadyCreate) {
            return;
        }

        if (size > 0) {
            spinnerSortField.setText(fields[0]);
        }
        spinnerSortField.setOnClickListener(v -> {
            if (null != listPopupWindow) {
                listPopupWindow. show();
            }

        });
        // A new popup replaces the old one each time the labels differ, and the spinner's click
        // handler always shows the latest instance.
        listPopupWindow = new CheckPopupMenu(getContext(), spinnerSortField);
        listPopupWindow.setBackgroundRes(OrderResources.drawable.qui_popup_menu_left_down);
        for (DataSource filter : filters) {
            listPopupWindow.addItem(filter.getText(), (v) -> {
                setTabFilter(filter);
                refreshWithTabFilter();
            });
            Log.d(TAG, "set filter size:" + filters.size() + ", text:" + filter.getText());
            if (StringUtils2.equals(filter.getText(),text)){
                listPopupWindow.selectItem(text);
                spinnerSortField.setText(text);
            }
        }
    }

    /**
     * Null-safe, element-by-element comparison. The same reference (including both null) is equal,
     * a single null is not, and arrays of different length are not.
     */
    private boolean isEqual(String[] first, String[] second) {
        if (first == second) {
            return true;
        }
        if (first == null || second == null) {
            return false;
        }
        final int len = first.length;
        if (len != second.length) {
            return false;
        }
        for (int i = 0; i < len; i++) {
            if (!StringUtils2.equals(first[i], second[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void refreshFragment() {
        super.refreshFragment();
        UTTrackUtils.switchPage(getActivity(), "Page_Order_List", OrderPageSpm.SPM_ORDER_LIST, null);
        trackPageNavigation();
    }

    public void refreshWithTabFilter() {
        showProgress();
        mPresenter.loadOrderData(true);
    }

    /**
     * Shows the spinner only when nothing has been loaded yet, so a reselected tab keeps its old
     * list visible while it reloads.
     */
    @Override
    public void onFragmentSelected() {
        if (null == curOrderData) {
            showProgress();
        }
        if (null != mPresenter) {
            mPresenter.loadOrderData(true);
        }
    }

    /**
     * Defaults apply for unset sort fields. Example: with nothing set, flag true and tab "x", the
     * map holds attachInfo, sort=orderDate, sortOrder=desc and tab=x. The attachInfo key is always
     * present but maps to null when the flag is false. A filter with a param name adds
     * paramName=key.
     */
    protected Map<String, String> getReqParams(boolean clearAttachInfo) {
        String tabFilter = getTabFilter();
        String sortDataIndex = this.sortDataIndex == null ? "orderDate" : this.sortDataIndex;
        String sortOrder = this.sortOrder == null ? "desc" : this.sortOrder;
        String sortName = this.sortParamName == null ? "sort" : this.sortParamName;
        Map<String, String> params = new HashMap<String, String>(6);
        params.put("attachInfo", clearAttachInfo ? attachInfo : null);
        params.put(sortName, sortDataIndex);
        params.put("sortOrder", sortOrder);
        if (curTabFilter != null && !TextUtils.isEmpty(curTabFilter.getParamName())) {
            params.put(curTabFilter.getParamName(), curTabFilter.getKey());
        }
        if (!TextUtils.isEmpty(tabFilter)) {
            params.put("tab", tabFilter);
        }
        return params;
    }

    private void trackPageNavigation() {
    }

    @Override
    public void onResume() {
        super.onResume();
        trackPageNavigation();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Appends the next page and takes its paging token. The page counter grows even when this
     * block throws and is caught.
     */
    public void onLoadMore(OrderData data) {
        try {
            orderListAdapter.addData(data.model.orders);
            this.attachInfo = data.attachInfo;
            coPullToRefreshView.setEnableFooter(!data.pageEnd);
            coPullToRefreshView.setFooterRefreshComplete(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        curPageCount.addAndGet(1);
    }

    /**
     * Ends the footer spinner so another pull-up can be made.
     */
    public void onLoadMoreError() {
        coPullToRefreshView.setFooterRefreshComplete(null);
        curPageCount.addAndGet(-1);
    }

    public void setActiveKey(String activeKey) {
        mActiveKey = activeKey;
    }
}
