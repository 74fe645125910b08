/*
 * Shows a list of rejection reasons and returns the one that is tapped. initUI parses the JSON
 * array string from KEY_ORDER_REASON_LIST into ReasonInfo objects and marks the id passed under
 * KEY_ORDER_REJECT_REASON_ID as selected. A tap on a non-null reason updates the selection,
 * returns its id and name with RESULT_OK and finishes. Going back sets no result, and
 * OrderRejectActivity ignores any result other than RESULT_OK.
 */
package com.sc.lazada.order.reverse.detail.reject;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.common.ui.base.AbsBaseActivity;
import com.sc.lazada.common.ui.view.recyclerview.BaseRecyclerAdapter;
import com.sc.lazada.order.R;
import com.sc.lazada.order.detail.protocol.JsonPacelable;
import com.sc.lazada.order.detail.protocol.ReasonInfo;
import com.sc.lazada.order.widgets.RecycleViewDivider;
import com.taobao.qui.component.titlebar.CoTitleBar;

import java.util.List;

import org.json.JSONArray;

public class OrderRejectReasonListActivity extends AbsBaseActivity {

    public static final String KEY_ORDER_REJECT_REASON_ID = "key_order_reject_reason_id";
    public static final String KEY_ORDER_REJECT_REASON_TEXT = "key_order_reject_reason_text";
    public static final String KEY_ORDER_REASON_LIST = "key_order_reason_list";
    private static final String TAG = "OrderDetailActivity";
    protected OrderRejectReasonListAdapter orderRejectReasonListAdapter;
    private CoTitleBar titleBar;
    private RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_order_detail_reject_reason_list_main);
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();
        initUI();

        UTTrackUtils.skipPage(this);
    }

    private void initUI() {
        titleBar = (CoTitleBar) findViewById(R.id.title_bar);
        titleBar.setBackActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.order_main_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // If parsing throws, for example because the extra is missing or is not a JSON array, the
        // exception is only logged and the adapter receives null data.
        List<ReasonInfo> orderItems = null;
        final Intent intent = getIntent();
        String orderItemsInfo = intent.getStringExtra(KEY_ORDER_REASON_LIST);
        try {
            orderItems = JsonPacelable.Utils.fillDataList(new JSONArray(orderItemsInfo), ReasonInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        orderRejectReasonListAdapter = new OrderRejectReasonListAdapter(this, orderItems);
        // Marks the reason chosen earlier, so the caller's current choice shows as selected.
        orderRejectReasonListAdapter.setSelectedId(intent.getStringExtra(KEY_ORDER_REJECT_REASON_ID));
        recyclerView.setAdapter(orderRejectReasonListAdapter);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, getResources()
                .getColor(R.color.qn_bcbbc1)));
        orderRejectReasonListAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                dispatchReasonClick(parent,view,(ReasonInfo) o,position);
            }
            // Null items are ignored, so tapping one neither selects a reason nor closes the
            // screen.
            void dispatchReasonClick(ViewGroup parent,View view, ReasonInfo o, int position) {
                if(o == null)
                    return;
                onSelectReason(o);
            }
        });

    }

    private void onSelectReason(ReasonInfo reasonInfo) {
        // Marks the tapped row, then returns the id and name under the same keys that the caller
        // reads in onActivityResult.
        orderRejectReasonListAdapter.setSelectedId(reasonInfo.reasonId);
        orderRejectReasonListAdapter.notifyDataSetChanged();
        Intent intent = new Intent();
        intent.putExtra(KEY_ORDER_REJECT_REASON_ID, reasonInfo.reasonId);
        intent.putExtra(KEY_ORDER_REJECT_REASON_TEXT,reasonInfo.reasonName);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page appear tracking here is paired with pageDisappear in onPause.
        UTTrackUtils.pageAppear2(this, null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("pagefragment", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UTTrackUtils.pageDisappear(this);
    }
}
