/*
 * Shows orders under two top tabs, forward orders and returns, each bound by position to an MTOP
 * query API read from remote config. A launch URI may preselect the returns tab with type=reverse
 * and a sub tab with tab. onResume posts firstLoadData, which loads once through OrderDataManager
 * with the current API. onFirstLoadData then rebuilds one OrderListFragment per server data source
 * inside a ViewPager with a sub tab strip, picks the active one, and refreshes the title bar
 * search action. Switching the top tab resets the fragments, clears the loaded flag and loads
 * again, while the filter popup and search button act on curFragment.
 */
package com.sc.lazada.order.list;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.common.ui.view.popup.CheckPopupMenu;
import com.sc.lazada.common.ui.view.tablayout.CommonTabLayout;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.core.nav.Dragon;
import com.sc.lazada.core.nav.NavUri;
import com.sc.lazada.kit.KitConstants;
import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.log.LogCategory;
import com.sc.lazada.order.IMtopApiChooser;
import com.sc.lazada.order.OrderPageSpm;
import com.sc.lazada.order.OrderResources;
import com.sc.lazada.order.protocol.DataSource;
import com.sc.lazada.order.protocol.OrderData;
import com.sc.lazada.order.protocol.SearchField;
import com.sc.lazada.order.search.OrderSearchActivity;
import com.sc.lazada.order.search.SearchFieldData;
import com.sc.lazada.order.widgets.EmptyView;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.taobao.qui.component.titlebar.ImageTitleBarItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class OrderListActivity extends AbsBaseActivity implements IMtopApiChooser {

    /**
     * Query parameter names and a type value read from the launch URI; a type of reverse, in any
     * case, selects the returns tab.
     */
    public final static String KEY_ORDER_TAB_KEY = "tab";
    public final static String KEY_ORDER_TAB_TYPE_NORMAL = "order";
    public final static String KEY_ORDER_TAB_TYPE_REVERSE = "reverse";
    public final static String KEY_ORDER_TYPE = "type";

    private static final String LAST_TAB = "last_tab";
    private static final String TAG = "OrderActivity";
    /**
     * Index 0 is the forward-orders API and index 1 the returns API, matching the top tab
     * positions; both are looked up once when the class loads.
     */
    private static final String[] MTOP_API_FOR_TAB = new String[]{
            (String) ConfigManager2.getInstance().getMtopConfig().getOrderMtopApi().get("MTOP_LAZADA_LSMS_ORDER_QUERY"),
            (String) ConfigManager2.getInstance().getMtopConfig().getOrderMtopApi().get("MTOP_LAZADA_LSMS_REVERSE_ORDER_QUERY")};
    private CommonTabLayout mTabLayout;
    private CommonTabLayout mSubTabLayout;
    private ViewPager viewPager;
    private int mCurrentTab = 0;
    private EmptyView emptyView;
    private ImageTitleBarItem filterAction;
    private ImageTitleBarItem searchAction;
    private CoTitleBar titleBar;
    private CheckPopupMenu listPopupWindow;
    private String firstLoadType;
    private String firstTabKey;
    private ArrayList<Fragment> fragments;
    /**
     * Set only after onFirstLoadData builds the tabs; firstLoadData does nothing while it is true.
     */
    private AtomicBoolean isFirstDataLoaded = new AtomicBoolean(false);
    private OrderListFragment curFragment;
    /**
     * Starts as the forward API until initUI or a tab switch changes it.
     */
    private String curMtopApi = MTOP_API_FOR_TAB[0];
    private List<SearchField> mSearchFields;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LazadaLog.infoTagged(LogCategory.Module.HOME, TAG, "Open order Page");
        setContentView(OrderResources.layout.lyt_order_list_main);

        getWindow().setBackgroundDrawable(null);//Activity去除贴图背景
        setStatusBarTranslucent();//状态栏置为透明

        // initData must run first, since initUI reads firstLoadType to pick the top tab.
        initData();
        initUI();
        UTTrackUtils.skipPage(this);
    }

    private void initData() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            firstTabKey = uri.getQueryParameter(KEY_ORDER_TAB_KEY);
            firstLoadType = uri.getQueryParameter(KEY_ORDER_TYPE);
        }
    }

    public void showEmptyView(boolean show) {
        // Hiding before the empty view exists does nothing; showing creates the view once and
        // appends it to the root container.
        if (!show && emptyView == null) {
            return;
        }

        if (emptyView == null) {
            emptyView = new EmptyView(this);
            emptyView.build();
            ((LinearLayout) findViewById(OrderResources.id.root_container)).addView(emptyView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // The empty view and the pager always get opposite visibility here.
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        viewPager.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public String getMtopApi() {
        return curMtopApi;
    }

    public void firstLoadData() {
        // Skips the request once the tabs are built, so repeated onResume calls do not reload.
        if (isFirstDataLoaded.get()) {
            return;
        }

        showProgress();
        // The sub tab strip stays hidden until onFirstLoadData shows it with the new titles.
        mSubTabLayout.setVisibility(View.GONE);

        // firstTabKey from the launch URI is passed on every load, including loads after a top tab
        // switch; cached and fresh results are handled alike.
        OrderDataManager.getInstance().loadOrders(curMtopApi, firstTabKey, new OrderDataManager.OrderDataCallback() {
            @Override
            public void onDataLoaded(OrderData model, boolean isCache) {
                onFirstLoadData(model);
            }

            @Override
            public void onLoadError() {
                onLoadDataError();
            }
        });
    }

    private void initUI() {
        titleBar = (CoTitleBar) findViewById(OrderResources.id.title_bar);
        titleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderListActivity.this.finish();
            }
        });

        mTabLayout = (CommonTabLayout) findViewById(OrderResources.id.tab_orders);
        mTabLayout.setSmoothChangePage(true);
        mTabLayout.setTitles(getString(OrderResources.string.lazada_order_forward_orders), getString(OrderResources.string.lazada_order_returns_orders));
        if (KEY_ORDER_TAB_TYPE_REVERSE.equalsIgnoreCase(firstLoadType)) {
            //默认加载逆向订单列表
            mTabLayout.setSelectedTab(1);
            // Selects the returns tab and API when the URI asked for reverse; a missing type
            // selects forward orders.
            curMtopApi = MTOP_API_FOR_TAB[1];
        } else {
            mTabLayout.setSelectedTab(0);
            curMtopApi = MTOP_API_FOR_TAB[0];
        }
        mTabLayout.setOnTabSelectListener(new CommonTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                Log.d(TAG, "select tab pos:" + position);
                // Positions outside the API array are ignored.
                if (position >= 0 && position < MTOP_API_FOR_TAB.length) {
                    curMtopApi = MTOP_API_FOR_TAB[position];
                    // Old fragments are reset and the flag is cleared so that firstLoadData really
                    // reloads with the newly chosen API.
                    if (fragments != null) {
                        for (Fragment fragment : fragments) {
                            ((OrderListFragment) fragment).resetData();
                        }
                    }

                    isFirstDataLoaded.set(false);
                    firstLoadData();
                    // The search button is restored with the fields from the last load; if those
                    // were null, the button is removed.
                    updateSearchAction(mSearchFields);
                    UTTrackUtils.commitClick("Page_Order_List", position == 1 ? "Page_order_return_tab" : "Page_order_forward_tab");
                }
            }

            @Override
            public void onTabReselect(int position) {
                Log.d(TAG, "reSelect tab pos:" + position);
            }
        });

        mSubTabLayout = (CommonTabLayout) findViewById(OrderResources.id.tab_orders_sub);
        mSubTabLayout.setSmoothChangePage(true);

        viewPager = (ViewPager) findViewById(OrderResources.id.vp_orders);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int index) {
                // mCurrentTab tracks the sub tab page and is read back by getCurTabIndex.
                OrderListActivity.this.mCurrentTab = index;
                //设置当前Fragment
                if (fragments != null && fragments.size() > index) {
                    Fragment fragment = fragments.get(index);
                    if (fragment instanceof OrderListFragment) {
                        // 切换tab的时候，当前的fragment 不等于获取的fragment
                        if (curFragment != fragment) {
                            curFragment = (OrderListFragment) fragment;
                            curFragment.onFragmentSelected();
                        }

                    }
                }
            }
        });
    }

    public int getCurTabIndex() {
        return mCurrentTab;
    }

    public void updateRightAction(ArrayList<DataSource> dataSources, String selectedFilterText) {
        // Null or empty sources leave any existing filter button and popup as they were.
        if (dataSources != null && !dataSources.isEmpty()) {
            // The filter button is created and added to the title bar once; its click shows
            // whatever popup is current at that time.
            if (filterAction == null) {
                filterAction = new ImageTitleBarItem(OrderResources.drawable.order_title_filter);
                filterAction.setClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listPopupWindow != null) {
                            listPopupWindow.show();
                        }
                    }
                });
                titleBar.addRightAction(filterAction);
            }

            // The popup is rebuilt on every call so its items match the latest sources, and it is
            // anchored to the filter button.
            listPopupWindow = new CheckPopupMenu(this, filterAction.getView());
            for (final DataSource dataSource : dataSources) {
                listPopupWindow.addItem(dataSource.getText(), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A chosen filter applies to the fragment current at click time and
                        // refreshes it; nothing happens if no fragment is current yet.
                        if (curFragment != null) {
                            curFragment.setTabFilter(dataSource);
                            curFragment.refreshWithTabFilter();
                        }
                    }
                });
                Log.d(TAG, "set filter size:" + dataSources.size() + ", text:" + dataSource.getText());

                // The item whose text equals selectedFilterText is shown checked; with no match,
                // none is.
                if (StringUtils2.equals(dataSource.getText(), selectedFilterText)) {
                    listPopupWindow.selectItem(selectedFilterText);
                }
            }
        }
    }

    public void updateSearchAction(List<SearchField> searchFields) {
        // Null fields remove the search button but keep the previous mSearchFields.
        if (searchFields == null) {
            titleBar.removeAction(searchAction);
            return;
        }
        mSearchFields = searchFields;
        if (searchAction == null) {
            searchAction = new ImageTitleBarItem(OrderResources.drawable.order_title_search);
            searchAction.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The setting-page config picks the in-app search activity with parcelable
                    // fields; otherwise the search page is opened by route path. Both carry the
                    // current API and the current fragment's tab filter, read at click time.
                    if (ConfigManager2.getInstance().getAppConfig().isLazadaSettingPage()) {
                        Intent searchIntent = new Intent(OrderListActivity.this, OrderSearchActivity.class);
                        searchIntent.putParcelableArrayListExtra("search_field", SearchFieldData.fromList(mSearchFields));
                        searchIntent.putExtra("mtop_api", curMtopApi);
                        searchIntent.putExtra("key_cur_tab", curFragment.getTabFilter());
                        startActivity(searchIntent);
                    } else {
                        Dragon.navigation(v.getContext(), NavUri.get().scheme(KitConstants.getScheme()).host(KitConstants.getHost()).path("order/tw_search"))
                                .thenExtra()
                                .putString("mtop_api", curMtopApi)
                                .putString("key_cur_tab", curFragment.getTabFilter())
                                .putSerializable("search_field", SearchFieldData.fromList(mSearchFields))
                                .start();
                    }
                }
            });
        }

        // The contains check keeps repeated calls from adding the button twice.
        if (!titleBar.contains(searchAction)) {
            titleBar.addRightAction(searchAction);
        }
    }

    public void onFirstLoadData(OrderData data) {
        // A null result returns at once, without marking data loaded.
        if (data == null) {
            return;
        }
        try {
            // Old fragments are detached synchronously with commitNow, and their orders are
            // cleared before the list is reused below.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    ft.remove(fragment);
                    ((OrderListFragment) fragment).setOrders(null);
                }
                ft.commitNow();
            }

            // Sub tab titles and fragments follow the order of the server's data sources.
            ArrayList<DataSource> dataSources = data.model.tabs.getDataSource();
            int tabCount = dataSources.size();
            String[] mTitles = new String[dataSources.size()];

            int currentIndex = 0;
            if (fragments == null) {
                fragments = new ArrayList<Fragment>(tabCount);
            }
            for (int i = 0; i < tabCount; i++) {
                mTitles[i] = dataSources.get(i).getText();

                OrderListFragment curFragment = null;
                // Fragments are reused by position and new ones are appended, e.g. going from 3 to
                // 5 tabs keeps fragments 0 to 2 and adds two.
                if (i < fragments.size()) {
                    curFragment = (OrderListFragment) fragments.get(i);
                }
                if (curFragment == null) {
                    curFragment = new OrderListFragment();
                    fragments.add(curFragment);
                }

                curFragment.setDataSource(dataSources.get(i));
                // An empty active key falls back to "pendingAll". The tab with the matching key
                // gets the orders and becomes current. With no match the first tab does.
                String key = data.model.tabs.getActiveKey();
                if (TextUtils.isEmpty(key)) {
                    key = "pendingAll";
                }
                if (key.equals(dataSources.get(i).getKey())) {
                    curFragment.setOrders(data);
                    this.curFragment = curFragment;
                    currentIndex = i;
                }
            }
            // Surplus fragments are dropped, e.g. going from 5 tabs to 3 removes the last two.
            while (fragments.size() > tabCount) {
                fragments.remove(fragments.size() - 1);
            }
            // Reapplies the chosen index, which stays 0 when no tab matched the key, so with no
            // match the first fragment gets the orders.
            if (tabCount > 0) {
                this.curFragment = (OrderListFragment) fragments.get(currentIndex);
                this.curFragment.setOrders(data);
            }
            // The raw active key is stored, not the pendingAll fallback.
            curFragment.setActiveKey(data.model.tabs.getActiveKey());
            mCurrentTab = currentIndex;
            mSubTabLayout.setVisibility(View.VISIBLE);
            // The strip is bound to the pager with the titles, then moved to the chosen tab.
            mSubTabLayout.setViewPager(viewPager, mTitles, this, fragments);
            mSubTabLayout.setCurrentTab(currentIndex);
            mSubTabLayout.updateTabSelection(currentIndex);
            mSubTabLayout.setSmoothChangePage(true);
            showEmptyView(false);
            updateSearchAction(data.model.searchFields);
            isFirstDataLoaded.set(true);
        } catch (Exception e) {
            // Any failure while parsing or building the tabs is logged, shows the empty view and a
            // toast, and leaves the flag false so the next onResume retries.
            LazadaLog.errorTagged(LogCategory.Module.HOME, TAG, "Parse date fail：" + e.getMessage());
            e.printStackTrace();

            onLoadDataError();
            isFirstDataLoaded.set(false);
        }

        // Reached after both the success path and the error path.
        hideProgress();
    }

    public void onLoadDataError() {
        // Hides progress, swaps the pager for the empty view and shows a try-later toast.
        hideProgress();
        showEmptyView(true);
        ToastUtil.showFormattedToast(AppContext.getContext(), OrderResources.string.opt_failed_try_later);
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UTTrackUtils.pageAppear2(this, "Page_Order_List");
        // The handler is created lazily on the main looper.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        // firstLoadData is posted rather than called, so it runs after onResume returns; after the
        // first successful load it returns at once.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                firstLoadData();
            }
        });
        // The current fragment is told it is selected again on each resume.
        if (curFragment != null) {
            curFragment.onFragmentSelected();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(LAST_TAB, mCurrentFragmentId);
        outState.putBoolean("pagefragment", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page disappearance is reported with the order-list spm and no extra properties.
        UTTrackUtils.pageDisappearWithProperties(this, OrderPageSpm.SPM_ORDER_LIST, null);
    }
}
