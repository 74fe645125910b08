/*
 * Shows a list of cancellation reasons taken from a JSON string in the launching Intent and
 * returns the tapped reason to the caller. onCreate sets the layout and title bar, then loadData
 * reads the Intent extras into fields and onLoadData builds one row per reason, with a divider
 * between rows. A tap puts the reason's id and label into the result Intent and finishes. Parse
 * failures go to onLoadDataError, and onResume and onPause send page-tracking events.
 */
package com.sc.lazada.order.detail.rts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.core.device.DisplayUtils;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.order.OrderPageSpm;
import com.sc.lazada.order.R;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.taobao.qui.component.titlebar.TextTitleBarItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderDetailCancelReasonListActivity extends AbsBaseActivity {

    /**
     * Result extra keys that the caller reads after a row is tapped: the reason's "value" and its
     * "label".
     */
    public static final String KEY_ORDER_CANCEL_REASON_ID = "key_order_cancel_reason_id";
    public static final String KEY_ORDER_CANCEL_REASON_TEXT = "key_order_cancel_reason_text";


    private CoTitleBar titleBar;
    private View lastSelectedView;
    /**
     * Filled by loadData before onLoadData reads them; if resultJson is null, no rows are built.
     */
    private String resultJson;
    private String selectedId;

    static final String TAG = "OrderDetailCancelActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_order_detail_cancel_reason_list);
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();//沉浸式栏
        initUI();
        loadData();
        UTTrackUtils.skipPage(this);
    }

    /**
     * Must run after initUI because onLoadData looks up the list container in the layout set by
     * onCreate.
     */
    public void loadData() {
        final Intent intent = getIntent();
        resultJson = intent.getStringExtra("order_result_json");
        selectedId = intent.getStringExtra("cancel_seleted_reason_id");
        onLoadData();
    }

    private void initUI() {
        initTitleBar(false);
    }

    /**
     * The back button just finishes, so the caller gets Android's default RESULT_CANCELED. Only
     * when isPreviewBatch is true is a right-hand cancel item added, and it returns RESULT_OK with
     * no data. initUI passes false.
     */
    protected void initTitleBar(boolean isPreviewBatch) {
        titleBar = (CoTitleBar) findViewById(R.id.title_bar);
        final View.OnClickListener backOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        titleBar.setBackActionListener(backOnClick);
        if (isPreviewBatch) {
            TextTitleBarItem cancelItem = new TextTitleBarItem(
                    getString(R.string.lazada_global_cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
            titleBar.addRightAction(cancelItem);
        }
    }

    public void onLoadData() {
        if (resultJson == null) {
            return;
        }
        final LayoutInflater mLayoutInflater = LayoutInflater.from(this);
        try {
            JSONObject jsonObject = new JSONObject(resultJson);
            // If "reasons" is missing, optJSONArray gives null and length() throws. A non-object
            // entry makes the cast below throw. Both are caught below, and rows already added stay
            // on screen.
            JSONArray jsonArray = jsonObject.optJSONArray("reasons");
            final int size = jsonArray.length();
            final LinearLayout newItemList = (LinearLayout) findViewById(R.id.order_detail_rts_cancel_reason_list_container);
            for (int i = 0; i < size; i++) {
                final JSONObject object = (JSONObject) jsonArray.get(i);
                final String name = object.optString("label");
                final String id = object.optString("value");
                final View view = mLayoutInflater.inflate(R.layout.lyt_order_reject_reason_list_content, newItemList, false);
                newItemList.addView(view);
                final TextView tvCancelName = (TextView) view.findViewById(R.id.tv_reason);
                tvCancelName.setText(name);
                View selectView = view.findViewById(R.id.img_select);
                // optString gives "" for a missing value, and a null selectedId never matches, so
                // then no row shows the selected mark.
                if(id.equals(selectedId)){
                    selectView.setVisibility(View.VISIBLE);
                }
                // id and name are captured per row, so each row returns its own reason.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Intent intent = new Intent();
                        intent.putExtra(KEY_ORDER_CANCEL_REASON_ID, id);
                        intent.putExtra(KEY_ORDER_CANCEL_REASON_TEXT, name);
                        OrderDetailCancelReasonListActivity.this.setResult(Activity.RESULT_OK, intent);
                        OrderDetailCancelReasonListActivity.this.finish();
                    }
                });
                // divider between items, none after the last one
                if (size > 1 && i < size - 1) {
                    // For size 3, dividers go after rows 0 and 1, so there are two dividers. For
                    // size 1 there are none.
                    addPlaceHolder(newItemList);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            onLoadDataError();
        }
    }

    protected void addPlaceHolder(LinearLayout mylayout) {
        final View view = new View(this);
        view.setBackgroundColor(getResources().getColor(R.color.qn_dcdee2));
        mylayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    protected void addPlaceHolderBig(LinearLayout mylayout) {
        final View view = new View(this);
        view.setBackgroundColor(getResources().getColor(R.color.qn_dcdee2));
        mylayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(10)));
    }

    /**
     * Uses the application context for the toast, so it does not depend on this activity's window.
     */
    public void onLoadDataError() {
        showEmptyView(true);
        hideProgress();
        ToastUtil.showFormattedToast(AppContext.getContext(), R.string.opt_failed_try_later);
    }

    protected void showEmptyView(boolean show) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        UTTrackUtils.pageAppear2(this, "Page_return_order_detail");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Adds a "pagefragment" flag to the saved state on top of the superclass's state.
        outState.putBoolean("pagefragment", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UTTrackUtils.pageDisappearWithProperties(this, OrderPageSpm.SPM_RETURN_ORDER_DETAIL, null);
    }
}
