/*
 * Searches orders by order number inside a single screen. The search fields, list API and tab key
 * arrive as intent extras, and the activity closes if no search field is given. Typing in the
 * numeric search box is debounced: each edit cancels the pending search and schedules a new one 1
 * s later, except on the return tab, where no search runs automatically. The order list API is
 * queried with the typed number, sorted by order date descending. The result goes to the hosted
 * OrderSearchFragment, or shows an empty view when nothing matches. The activity also manages the
 * keyboard: it opens once after the window first gains focus and closes on outside taps or on
 * finish.
 */
package com.sc.lazada.taiwan.order;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.common.ui.view.popup.CheckPopupMenu;
import com.sc.lazada.core.CoreResIds;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.core.device.ToastUtils;
import com.sc.lazada.core.skin.SkinCode;
import com.sc.lazada.core.skin.SkinManager;
import com.sc.lazada.core.skin.SkinObserver;
import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.order.IMtopApiChooser;
import com.sc.lazada.order.OrderPageSpm;
import com.sc.lazada.order.OrderResources;
import com.sc.lazada.order.list.OrderDataManager;
import com.sc.lazada.order.protocol.OrderData;
import com.sc.lazada.order.search.OrderSearchFragment;
import com.sc.lazada.order.search.SearchFieldData;
import com.sc.lazada.order.widgets.EmptyView;
import com.sc.lazada.order.widgets.RecycleViewDivider;
import com.taobao.qui.DimensUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 订单搜索界面
 */

public class TwOrderSearchActivity extends AbsBaseActivity implements IMtopApiChooser {

    private static final String TAG = "OrderSearchActivity";

    /**
     * These are the intent extra keys that the launching screen fills and initData reads.
     */
    public static final String KEY_SEARCH_FIELD = "search_field";    //搜索项
    public static final String KEY_MTOP_API = "mtop_api";            //列表接口
    public static final String KEY_CUR_TAB = "key_cur_tab";        //列表的tab

    private EditText searchEditText;
    private View iconClear;
    private OrderSearchFragment curFragment;

    private TextView spinnerSortField;
    private CheckPopupMenu listPopupWindow;

    private ArrayList<SearchFieldData> curSearchFieldData;//搜索项
    private String curMtopApi;//列表接口
    private String curTabKey; //列表的tab
    private SearchFieldData curSearchDataKey;
    private String curSearchDataStr;

    private EmptyView emptyView;

    /**
     * Posts to the main looper, so both the debounced search and the delayed keyboard run on the
     * UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The pending search is cancelled on every change and re-posted after it, so a search runs
     * only 1 s after the last edit. Example: typing 1, 2, 3 within a second starts one search for
     * "123".
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (delayRunnable != null) {
                mainHandler.removeCallbacks(delayRunnable);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isReturnTab()) {
                return;
            }
            mainHandler.postDelayed(delayRunnable, 1000);
        }
    };

    /**
     * It is declared after watcher, but watcher only reads it when text changes, by which time it
     * is set.
     */
    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            onSearch();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(OrderResources.layout.lyt_order_search_main);
        setStatusBarTranslucent();

        // initUI must run first, because initData writes to the spinner and search box that initUI
        // looks up.
        initUI();
        initData();

        gotoFragmentNoBack("order_search_page");
        // This cast assumes the fragment opened under "order_search_page" is an
        // OrderSearchFragment; every later search callback uses it.
        curFragment = (OrderSearchFragment) mCurrentFragment;
        UTTrackUtils.skipPage(this);
    }

    @Override
    protected int getContainerViewId() {
        return OrderResources.id.order_search_content;
    }

    private void initUI() {
        final View bgr = findViewById(OrderResources.id.order_search_title_container);
        SkinManager.getInstance().bindObserver(SkinCode.ROOT, new SkinObserver() {
            @Override
            public void onSkinApplied() {
                bgr.setBackgroundResource(CoreResIds.DrawableRes2.header_immersion_bg_festival);
            }

            @Override
            public void onSkinReset() {
                bgr.setBackgroundResource(CoreResIds.DrawableRes2.bg_title_bar);
            }
        });
        // On API 19 and above, the title bar is padded by the status bar height and grown by the
        // same amount, so its content stays below the translucent status bar. Example: with a 48
        // px bar and a 24 px status bar, the height becomes 72 with 24 px of top padding.
        if (Build.VERSION.SDK_INT >= 19) {
            int statusBarHeight = DimensUtils.getStatusBarHeight(this);
            bgr.setPadding(0, statusBarHeight, 0, 0);
            ViewGroup.LayoutParams layoutParams = bgr.getLayoutParams();
            layoutParams.height += statusBarHeight;
            bgr.setLayoutParams(layoutParams);
        }

        spinnerSortField = (TextView) findViewById(OrderResources.id.spinner_sort_search_field);

        findViewById(OrderResources.id.search_cancel_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchEditText = (EditText) findViewById(OrderResources.id.order_search_editext);
        // The field accepts digits only, since the typed text is sent as the order number.
        searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        iconClear = findViewById(OrderResources.id.icon_clear);
        iconClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the watcher, which schedules onSearch, but onSearch
                // returns at once on empty text.
                searchEditText.setText("");
                curFragment.hideContent();
                // Type 0 is the initial, no-search-yet state; type 1 is used for searches that
                // found nothing.
                showEmptyView(true, 0);
            }
        });

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v != searchEditText) {
                    return;
                }

                // The clear icon is shown only while the search box has focus.
                if (v == searchEditText && hasFocus) {
                    iconClear.setVisibility(View.VISIBLE);
                } else {
                    iconClear.setVisibility(View.GONE);
                }

            }
        });
        showEmptyView(true, 0);
    }

    private void initData() {
        Intent intent = getIntent();
        curSearchFieldData = intent.getParcelableArrayListExtra(KEY_SEARCH_FIELD);
        curMtopApi = intent.getStringExtra(KEY_MTOP_API);
        curTabKey = intent.getStringExtra(KEY_CUR_TAB);

        // Without any search field there is nothing to search by, so the activity closes.
        if (curSearchFieldData == null || curSearchFieldData.isEmpty()) {
            finish();
            return;
        }
        // The first search field is always the default key, and only its title is shown.
        this.curSearchDataKey = curSearchFieldData.get(0);
        int size = curSearchFieldData.size();
        String[] testData = new String[size];
        for (int i = 0; i < size; i++) {
            testData[i] = curSearchFieldData.get(i).title;
        }
        spinnerSortField.setText(testData[0]);

        // The watcher is attached only after the data is read, so no search can be scheduled
        // before curMtopApi is known.
        searchEditText.addTextChangedListener(watcher);

        initListView();
    }

    private void initListView() {
        RecycleViewDivider divider = new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(OrderResources.color.text_light_gray));
        boolean lastCheck = false;
        divider.setDrawLastDivider(lastCheck);
    }

    /**
     * 是否为退货tab
     */
    private boolean isReturnTab() {
        // This compares the current list API, case-insensitively, with the configured
        // reverse-order query API; a null curMtopApi compares as not equal.
        return ((String) ConfigManager2.getInstance().getMtopConfig().getOrderMtopApi().get("MTOP_LAZADA_LSMS_REVERSE_ORDER_QUERY")).equalsIgnoreCase(curMtopApi);
    }

    public void showEmptyView(boolean show) {
        showEmptyView(show, 1);
    }

    /**
     * The empty view is created lazily on the first request to show it, so a request to hide it
     * before then does nothing. It is added to the search bar below the title container and fills
     * the remaining space.
     */
    public void showEmptyView(boolean show, int emptyType) {
        if (!show && emptyView == null) {
            return;
        }
        if (emptyView == null) {
            emptyView = new EmptyView(this);
            emptyView.build();
            RelativeLayout searchContainer = (RelativeLayout) findViewById(OrderResources.id.search_bar);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.BELOW, OrderResources.id.order_search_title_container);
            searchContainer.addView(emptyView, params);
        }

        emptyView.setEmptyType(emptyType);
        emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    /**
     * 触发搜索逻辑
     */
    public void onSearch() {
        Editable editable = this.searchEditText.getText();
        // Only the typed text is sent; curSearchDataKey merely has to be present.
        if (TextUtils.isEmpty(editable) || curSearchDataKey == null) {
            return;//条件不足，不执行搜索操作
        }
        curFragment.hideContent();
        HashMap<String, String> params = new HashMap<String, String>(3);
        params.put("sort", "orderDate");
        params.put("sortOrder", "desc");
        params.put("orderNumber", this.searchEditText.getText().toString());
        OrderDataManager.getInstance().requestOrders(curMtopApi, params, false, new OrderDataManager.OrderDataCallback() {
            @Override
            public void onDataLoaded(OrderData orderData, boolean firstRequest) {
                // A null result, null order list or empty list all count as no match.
                if (orderData == null || orderData.model.orders == null || orderData.model.orders.size() <= 0) {
                    showEmptyView(true);
                    curFragment.showContent(false);
                } else {
                    showEmptyView(false);
                    curFragment.showContent(true);
                    curFragment.onLoadData(orderData);
                }
            }

            @Override
            public void onLoadError() {
                hideProgress();
                curFragment.onLoadError();
            }

        });
    }

    @Override
    public String getMtopApi() {
        // Returns the list API taken from the intent.
        return this.curMtopApi;
    }

    public void onLoadDataError() {
        hideProgress();
        // Shows a generic "try again later" toast through the app context, after hiding progress.
        ToastUtils.showToast(AppContext.getContext(), OrderResources.string.opt_failed_try_later);
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UTTrackUtils.pageAppear2(this, "Page_order_search");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("pagefragment", true);
    }


    @Override
    protected void onPause() {
        super.onPause();
        UTTrackUtils.pageDisappearWithProperties(this, OrderPageSpm.SPM_ORDER_SEARCH, null);

    }

    @Override
    public void finish() {
        super.finish();
        // The keyboard is closed for the search box even though the activity is already finishing.
        hideSoftInput(this.searchEditText);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The check runs only on ACTION_DOWN, and the event is always passed on, so the tap still
        // reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = this.getCurrentFocus();

            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * This stays true until the window first gains focus, so the keyboard opens automatically only
     * once.
     */
    private boolean isFirstShow = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {

            if (isFirstShow) {
                // The 500 ms delay gives the window time to settle before the keyboard is
                // requested; showSoftInput skips the request if the activity is finishing by then.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSoftInput(searchEditText);
                    }
                }, 500);
            }
            isFirstShow = false;
        }
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * window bounds. Edges count as outside. Example: a field at (40, 100) sized 600×80 keeps the
     * keyboard for 40<x<640 and 100<y<180, but a tap at y=200 hides it.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInput(View view) {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // HIDE_NOT_ALWAYS leaves a keyboard open if the user opened it explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示键盘
     */
    private void showSoftInput(View view) {
        if (isFinishing()) {
            return;
        }
        InputMethodManager imm =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT requests the keyboard as an implicit show, not one the user asked for
        // directly.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
