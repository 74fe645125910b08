/*
 * Lets a user search orders by a field chosen from a popup, using the field list passed in the
 * intent. Typing schedules a suggestion request that runs after one second without further
 * changes. Picking a suggestion or pressing Enter runs the full order query, and the hosted
 * OrderSearchFragment shows the results. Before each query the activity writes the field name,
 * term, tab and array flag into the fragment's public fields, because the fragment builds its
 * request from them. With the return-order API, suggestions are skipped and changing the field
 * reruns the order query directly. The keyboard is shown once on first window focus, and hidden on
 * touches outside the focused EditText or on finish.
 */
package com.sc.lazada.order.search;

import com.sc.lazada.net.MtopHttpClient;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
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
import com.sc.lazada.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.sc.lazada.core.CoreResIds;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.core.device.ToastUtils;
import com.sc.lazada.core.skin.SkinCode;
import com.sc.lazada.core.skin.SkinManager;
import com.sc.lazada.core.skin.SkinObserver;
import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopListener;
import com.sc.lazada.order.IMtopApiChooser;
import com.sc.lazada.order.OrderPageSpm;
import com.sc.lazada.order.OrderResources;
import com.sc.lazada.order.list.OrderDataManager;
import com.sc.lazada.order.list.OrderListFragment;
import com.sc.lazada.order.protocol.OrderData;
import com.sc.lazada.order.widgets.EmptyView;
import com.sc.lazada.order.widgets.RecycleViewDivider;
import com.taobao.qui.DimensUtils;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderSearchActivity extends AbsBaseActivity implements IMtopApiChooser {
    private static final String TAG = "OrderSearchActivity";
    /**
     * Intent extra keys read in initData; KEY_SEARCH_FIELD must hold a non-empty parcelable list
     * of SearchFieldData or the activity finishes at once.
     */
    public static final String KEY_MTOP_API = "mtop_api";
    public static final String KEY_SEARCH_FIELD = "search_field";
    public static final String KEY_CUR_TAB = "key_cur_tab";

    /**
     * Set in onCreate right after the fragment is attached; onSearch, loadSearchData and the clear
     * icon all call into it.
     */
    private OrderSearchFragment curFragment;
    private EditText searchEditText;
    private TextView spinnerSortField;
    private EmptyView emptyView;
    private OrderSearchListAdapter orderSearchListAdapter;
    private TRecyclerView recyclerView;
    private CheckPopupMenu listPopupWindow;
    /**
     * Field currently picked in the popup; its name is sent as the search key, and it starts as
     * the first entry of curSearchFieldData.
     */
    private SearchFieldData curSearchDataKey;
    private ArrayList<SearchFieldData> curSearchFieldData;
    /**
     * Latest parsed suggestions, replaced on every successful response and null after a parse
     * failure.
     */
    private ArrayList<SearchSuggestion> searchItems;
    /**
     * Bound to the main looper, so the debounced search and the delayed keyboard both run on the
     * UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Debounce: each change first removes any pending delayRunnable, then afterTextChanged posts
     * it again with a 1000 ms delay. Typing "abc" quickly cancels the posts made after "a" and
     * "b", so only the one after "c" runs onSearch.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (delayRunnable != null) {
                mainHandler.removeCallbacks(delayRunnable);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // In return-order mode no suggestions are requested; the query runs only on Enter, a
            // suggestion or a field change.
            if (isReturnTab()) {
                return;
            }
            mainHandler.postDelayed(delayRunnable, 1000);
        }
    };
    private View iconClear;
    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            onSearch();
        }
    };
    /**
     * Term actually sent by loadSearchData; it is set only on Enter, on a picked suggestion or on
     * a field change in return mode, never on each keystroke.
     */
    private String curSearchDataStr;
    private String curTabKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(OrderResources.layout.lyt_order_search_main);
        setStatusBarTranslucent();
        // initUI must run before initData, which attaches listeners to the views looked up here.
        initUI();
        initData();
        gotoFragmentNoBack("order_search_page");
        // The cast relies on the fragment opened under "order_search_page" being an
        // OrderSearchFragment.
        curFragment = (OrderSearchFragment) mCurrentFragment;
        UTTrackUtils.skipPage(this);
    }

    @Override
    protected int getContainerViewId() {
        return OrderResources.id.order_search_content;
    }

    private void initUI() {
        final View titleContainer = findViewById(OrderResources.id.order_search_title_container);
        SkinManager.getInstance().bindObserver(SkinCode.ROOT, new SkinObserver() {
            @Override
            public void onSkinApplied() {
                titleContainer.setBackgroundResource(CoreResIds.drawable.header_immersion_bg_festival);
            }

            @Override
            public void onSkinReset() {
                titleContainer.setBackgroundResource(CoreResIds.drawable.bg_title_bar);
            }
        });

        // From KitKat on, the title container grows by the status bar height and is padded by it,
        // so its content sits below the translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = DimensUtils.getStatusBarHeight(this);
            titleContainer.setPadding(0, statusBarHeight, 0, 0);
            ViewGroup.LayoutParams layoutParams = titleContainer.getLayoutParams();
            layoutParams.height += statusBarHeight;
            titleContainer.setLayoutParams(layoutParams);
        }

        spinnerSortField = (TextView)findViewById(OrderResources.id.spinner_sort_search_field);
        findViewById(OrderResources.id.search_cancel_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderSearchActivity.this.finish();
            }
        });
        searchEditText = (EditText) findViewById(OrderResources.id.order_search_editext);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        recyclerView = (TRecyclerView) findViewById(OrderResources.id.order_search_list);
        iconClear = findViewById(OrderResources.id.icon_clear);
        // Clearing the text also fires the watcher, but the scheduled onSearch returns at once on
        // empty text; the fragment content is hidden and the type-0 empty view shown.
        iconClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
                curFragment.hideContent();
                showEmptyView(true, 0);
            }
        });
        // The clear icon is visible only while the search box has focus.
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v != searchEditText) {
                    return;
                }
                if (v == searchEditText && hasFocus) {
                    //  获取焦点
                    iconClear.setVisibility(View.VISIBLE);
                } else {
                    //  失去焦点
                    iconClear.setVisibility(View.GONE);
                }
            }
        });
        // Starts with the type-0 empty view shown and the suggestion list hidden.
        showEmptyView(true, 0);
    }

    private void initData() {
        curSearchFieldData = getIntent().getParcelableArrayListExtra(KEY_SEARCH_FIELD);
        curMtopApi = getIntent().getStringExtra(KEY_MTOP_API);
        curTabKey = getIntent().getStringExtra(KEY_CUR_TAB);
        // Without fields there is nothing to search by, so the activity finishes and the return
        // stops all listener setup.
        if (curSearchFieldData == null || curSearchFieldData.isEmpty()) {
            finish();
            return;
        }

        // The first field is the default until the popup changes it.
        curSearchDataKey = curSearchFieldData.get(0);
        final String[] titles = new String[curSearchFieldData.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = curSearchFieldData.get(i).title;
        }

        spinnerSortField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listPopupWindow != null) {
                    listPopupWindow.show();
                }
            }
        });


        // Popup menu anchored to the field label, opened by the click listener above.
        listPopupWindow = new CheckPopupMenu(this, spinnerSortField);
        listPopupWindow.setBackgroundRes(OrderResources.drawable.qui_popup_menu_left_down);

        for (int i = 0; i < titles.length; i++) {
            final String title = titles[i];
            final int index = i;
            // Each item keeps its own index, so a click maps back to curSearchFieldData by
            // position rather than by title, even when two titles match.
            listPopupWindow.addItem(titles[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "select pos text: " + titles[index]);
                    listPopupWindow.selectItem(title);
                    spinnerSortField.setText(title);
                    curSearchDataKey = curSearchFieldData.get(index);

                    // 更新参数即可
                    if (isReturnTab()) {
                        // Return mode: the current box text becomes the term and the order query
                        // reruns at once with the new field.
                        curSearchDataStr = searchEditText.getText().toString();
                        loadSearchData();
                    } else  {
                        // Otherwise suggestions are requested again for the new field.
                        onSearch();
                    }
                }
            });

            // Runs on every loop pass, so after the loop the first title is the one selected and
            // shown.
            listPopupWindow.selectItem(titles[0]);
            spinnerSortField.setText(titles[0]);
        }

        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-up commits the box text as the term, cancels any pending suggestion
                // request and runs the order query; returning true consumes the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    curSearchDataStr = searchEditText.getText().toString();
                    if (delayRunnable != null) {
                        mainHandler.removeCallbacks(delayRunnable);
                    }
                    loadSearchData();
                    return true;
                }
                return false;
            }
        });
        // The watcher is attached only after the other listeners are in place.
        searchEditText.addTextChangedListener(watcher);

        initListView();
    }

    private void initListView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        orderSearchListAdapter = new OrderSearchListAdapter(this, null);
        recyclerView.setAdapter(orderSearchListAdapter);
        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(this,
                0, 1, getResources().getColor(OrderResources.color.text_light_gray));
        // Draws a one-pixel light-gray divider between suggestions but not below the last one.
        recycleViewDivider.setDrawLastDivider(false);
        recyclerView.addItemDecoration(recycleViewDivider);
        orderSearchListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<SearchSuggestion>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, SearchSuggestion data, int position) {
                select(parent, view, data, position);
            }

            public void select(ViewGroup parent, View view, SearchSuggestion data, int position) {
                // The order query uses the suggestion's value, while the box shows its label, or
                // the value when the label is empty.
                curSearchDataStr = data.value;
                // The watcher is detached during setText so filling the box does not schedule
                // another suggestion search; it is re-attached afterwards.
                searchEditText.removeTextChangedListener(watcher);
                String str = TextUtils.isEmpty(data.label) ? curSearchDataStr : data.label;
                searchEditText.setText(str);
                // Puts the cursor at the end of the inserted text.
                searchEditText.setSelection(str.length());
                searchEditText.addTextChangedListener(watcher);
                loadSearchData();
            }
        });
    }

    private boolean isReturnTab() {
        // Compares the configured reverse-order API with curMtopApi, ignoring case. The result
        // picks debounce on or off, tab "All" or "all", and a plain or JSON-array term.
        Map<String, String> returnApi = ConfigManager2.getInstance().getMtopConfig().getOrderMtopApi();
        return returnApi.get("MTOP_LAZADA_LSMS_REVERSE_ORDER_QUERY").equalsIgnoreCase(curMtopApi);
    }

    /**
     * Empty type 1 is used when a suggestion search finds nothing; type 0 is used at start and
     * after clearing.
     */
    public void showEmptyView(boolean isShow) {
        showEmptyView(isShow, 1);
    }

    public void showEmptyView(boolean isShow, int emptyType) {
        // The empty view is built only when first asked to show; a hide request before that does
        // nothing.
        if (isShow || emptyView != null) {
            if (emptyView == null) {
                emptyView = new EmptyView(this);
                emptyView.build();
                RelativeLayout searchBar = (RelativeLayout) findViewById(OrderResources.id.search_bar);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Placed in the search bar layout below the title container, filling the rest of
                // the space.
                params.addRule(RelativeLayout.BELOW, OrderResources.id.order_search_title_container);
                searchBar.addView(emptyView, params);
            }
            emptyView.setEmptyType(emptyType);
            emptyView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            // The suggestion list gets the opposite visibility to the empty view.
            recyclerView.setVisibility(!isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void onSearch() {
        // No request is made for empty text or when no field is chosen.
        if (TextUtils.isEmpty(searchEditText.getText()) || curSearchDataKey == null) {
            return;
        }
        curFragment.hideContent();
        // For field name N and text "123" the body is {tab: all, key: N, term: 123}.
        Map<String, String> params = new HashMap<>(3);
        params.put("tab", "all");
        params.put("key", curSearchDataKey.name);
        params.put("term", searchEditText.getText().toString());
        Map<String, String> orderMtopApi = ConfigManager2.getInstance().getMtopConfig().getOrderMtopApi();
        MtopHttpClient.requestPost(orderMtopApi.get("MTOP_LAZADA_LSMS_ORDER_SEARCH"), params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String method, String version, JSONObject model) {
                Log.d(TAG, "onLoadSuccess: " + model);
                try {
                    // Expects model.model.items as an array of {label, value}. On a parse
                    // exception searchItems is cleared, so no results are shown.
                    JSONArray items = model.optJSONObject("model").optJSONArray("items");
                    int length = items.length();
                    searchItems = new ArrayList<>(length);
                    for (int i = 0; i < length; i++) {
                        JSONObject o = (JSONObject) items.get(i);
                        SearchSuggestion suggestion = new SearchSuggestion();
                        suggestion.label = o.optString("label");
                        suggestion.value = o.optString("value");
                        searchItems.add(suggestion);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "parse suggestions failed", e);
                    searchItems = null;
                }

                // Runs after a failed parse too; the null list then shows the type-1 empty view.
                onGetSearchResult();
            }

            @Override
            public void onResponseError(String method, String version, JSONObject data) {
                Log.d(TAG, "onLoadError");
            }
        });
    }

    /**
     * No suggestions: clear the adapter, hide the list and show empty type 1. Otherwise hide the
     * empty view and fragment content and show the list.
     */
    private void onGetSearchResult() {
        if (searchItems == null || searchItems.isEmpty()) {
            orderSearchListAdapter.setData(null);
            recyclerView.setVisibility(View.GONE);
            showEmptyView(true);
        } else {
            showEmptyView(false);
            curFragment.hideContent();
            orderSearchListAdapter.setData(searchItems);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void loadSearchData() {
        // Requires a chosen field and a non-empty committed term.
        if (curSearchDataKey == null || TextUtils.isEmpty(curSearchDataStr)) {
            return;
        }
        // Hides suggestions and old results and shows progress before the request.
        recyclerView.setVisibility(View.GONE);
        showProgress();
        curFragment.hideContent();
        // These fields feed the fragment's getReqParams, so they must be set before the request
        // below.
        curFragment.curSearchDataKey = curSearchDataKey.name;
        curFragment.curSearchDataStr = curSearchDataStr;
        // Return mode sends tab "All" and the plain term; other APIs send "all" and the term
        // wrapped in a JSON array.
        curFragment.curTabKey = isReturnTab() ? "All" : "all";
        curFragment.needJsonArray = !isReturnTab();
        // getReqParams(false) builds first-page parameters, so attachInfo is null.
        OrderDataManager.getInstance().requestOrders(curMtopApi, curFragment.getReqParams(false), false, new OrderDataManager.OrderDataCallback() {
            @Override
            public void onDataLoaded(OrderData orderData, boolean isFromCache) {
                // On success progress and empty view go away, the suggestion list stays hidden,
                // and the fragment is shown with old rows cleared before the new data is loaded.
                hideProgress();
                showEmptyView(false);
                recyclerView.setVisibility(View.GONE);
                curFragment.showContent(true);
                curFragment.onLoadData(orderData);
            }

            @Override
            public void onLoadError() {
                // Progress is hidden and the fragment handles the error display.
                hideProgress();
                curFragment.onLoadError();
            }
        });
    }

    public void onFirstLoadData(OrderData orderData) {
        // Null data returns early, leaving progress as it is.
        if (orderData == null) {
            return;
        }
        // Failures while applying data are caught and shown as a generic toast; progress is hidden
        // either way.
        try {
            if (mCurrentFragment instanceof OrderListFragment) {
                ((OrderListFragment) mCurrentFragment).setOrders(orderData);
                ((OrderListFragment) mCurrentFragment).onLoadData(orderData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(AppContext.getContext(), OrderResources.string.opt_failed_try_later);
        }
        hideProgress();
    }

    public void onLoadDataError() {
        hideProgress();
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
        // Flag saved with the state under "pagefragment".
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
        // Hides the keyboard through the search box's window token, also on the early finish from
        // initData.
        hideSoftInput(searchEditText);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each press, if the focused view is an EditText and the touch lands outside it, the
        // keyboard is hidden; the event is still dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Makes the keyboard open only on the first window focus, 500 ms later; later focus gains
     * leave it alone.
     */
    private boolean isFirstShow = true;
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (isFirstShow) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        OrderSearchActivity.this.showSoftInput(searchEditText);
                    }
                }, 500);
            }
            isFirstShow = false;
        }

    }

    /**
     * 判断view是否在作用区域内
     * @param v EditText
     * @param event 事件
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Compares touch coordinates with the view's bounds in the window. For a box at left 100,
        // top 200, size 300x50, a touch at (150,220) is inside and returns false, while (50,220)
        // returns true. Exact edges count as outside because the comparisons are strict.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left
                    && event.getX() < right
                    && event.getY() > top
                    && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 隐藏键盘
     * @param v EditText
     */
    private void hideSoftInput(View v) {
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context
                .INPUT_METHOD_SERVICE);
        if (mInputMethodManager != null) {
            mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示键盘
     * @param v EditText
     */
    private void showSoftInput(View v) {
        // The call is delayed, so the activity may already be closing when it runs.
        if (isFinishing()) {
            return;
        }
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context
                .INPUT_METHOD_SERVICE);
        mInputMethodManager.showSoftInput(v,
                InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * API name from the intent, used for the order query and returned through IMtopApiChooser.
     */
    private String curMtopApi;

    @Override
    public String getMtopApi() {
        return curMtopApi;
    }
}
