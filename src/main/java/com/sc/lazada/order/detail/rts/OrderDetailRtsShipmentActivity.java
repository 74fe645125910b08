/*
 * Shows the shipment providers listed in the order's result JSON, lets the user pick one, and
 * posts that choice before opening the RTS steps screen. onCreate lays out the page and calls
 * loadData. loadData trims detailModel to items that support RTS, replaces its actions with a
 * single floating next button, and then builds one row per provider. The chosen provider id and
 * its check icon are kept in fields that the row click listeners write and onShip reads. The next
 * button stays disabled until a row is tapped, and onShip does nothing while no provider is
 * chosen.
 */
package com.sc.lazada.order.detail.rts;

import com.sc.lazada.net.MtopHttpClient;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopListener;
import com.sc.lazada.order.OrderPageSpm;
import com.sc.lazada.order.R;
import com.sc.lazada.order.detail.AbsOrderDetailActivity;
import com.sc.lazada.order.detail.protocol.OrderDetailModel;
import com.sc.lazada.order.util.OrderDetailViews;
import com.sc.lazada.order.widgets.ObservableScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailRtsShipmentActivity extends AbsOrderDetailActivity implements View.OnClickListener {

    static final String TAG = "OrderShipmentActivity";

    /**
     * Check icon of the row tapped most recently; it is hidden when another row is tapped, so only
     * one check mark shows at a time.
     */
    private View lastSelectedView;
    /**
     * The "value" of the tapped provider row; while it is null or empty, onShip sends no request.
     */
    private String selectedProviderId;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lyt_order_detail_main_rts_shipment);
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();

        initUI();

        loadData();

        UTTrackUtils.skipPage(this);
    }

    /**
     * Order matters: filterRts and filterActions both change detailModel, so they run after
     * initData and before onLoadData draws the page. Each of them returns without change when
     * detailModel is null.
     */
    public void loadData() {
        initData();
        filterRts();
        filterActions();
        onLoadData();
    }
    
    private void filterActions() {
        if (detailModel == null) {
            return;
        }
        // Drops whatever actions the model had, leaving one highlighted floating button whose
        // action is nextAction.
        detailModel.actions = new OrderDetailModel.Actions();
        detailModel.actions.subActions = new ArrayList<OrderDetailModel.Actions>(1);
        OrderDetailModel.Actions action = new OrderDetailModel.Actions();
        action.suspension = true;
        action.highlight = true;
        action.text = getString(R.string.lazada_order_rts_button_next);
        action.action = nextAction;
        detailModel.actions.subActions.add(action);
    }

    private void filterRts() {
        if (detailModel != null && detailModel.orderPackages != null) {
            // Walks backwards so that removing index i or j does not shift indices still to be
            // visited. Example: items [A supports RTS, B does not, C does not] gives j=2 removing
            // C and j=1 removing B, so removedItems=2 of 3 and the package is kept. If all three
            // lacked RTS, the package itself would be removed.
            for (int i = detailModel.orderPackages.size() - 1; i >= 0; i--) {
                OrderDetailModel.OrderPackage op = detailModel.orderPackages.get(i);
                // Assumes op.items is non-null; a null list throws here.
                int totalItems = op.items.size();
                int removedItems = 0;
                for (int j = totalItems - 1; j >= 0; j--) {
                    if (!op.items.get(j).supportRTS) {
                        op.items.remove(j);
                        removedItems++;
                    }
                }
                if (removedItems == totalItems) {
                    detailModel.orderPackages.remove(i);
                }
            }
        }
    }

    private void initUI() {
        initTitleBar(true);
        suspensionButton = (TextView) findViewById(R.id.tv_order_action_suspension);
        final ObservableScrollView scrollView = (ObservableScrollView) findViewById(R.id.order_detail_scroll_view);
        // Each scroll change re-checks the floating button stored in suspensionButton just above.
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                updateSuspensionButton();
            }
        });
    }

    public void onLoadData() {
        if (detailModel == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        try {
            JSONObject result = new JSONObject(resultJson);
            // optJSONArray returns null when the key is missing. providers.length() then throws,
            // and the catch below shows the load error instead of an empty list.
            JSONArray providers = result.optJSONArray("shipmentProviders");
            final int size = providers.length();
            LinearLayout listContainer = (LinearLayout) findViewById(R.id.order_detail_rts_shipment_list_container);
            for (int i = 0; i < size; i++) {
                JSONObject json = (JSONObject) providers.get(i);
                String label = json.optString("label");
                final String providerId = json.optString("value");
                View view = inflater.inflate(R.layout.lyt_order_reject_reason_list_content, listContainer, false);
                listContainer.addView(view);
                TextView textReason = (TextView) view.findViewById(R.id.tv_reason);
                textReason.setText(label);
                final View selectIcon = view.findViewById(R.id.img_select);
                // Each listener captures its own providerId and icon. A tap moves the visible
                // check mark to this row and enables the next button.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedProviderId = providerId;
                        if (lastSelectedView != null) {
                            lastSelectedView.setVisibility(View.GONE);
                        }
                        selectIcon.setVisibility(View.VISIBLE);
                        lastSelectedView = selectIcon;
                        setActionButtonEnable(true);
                    }
                });
                // Adds a separator between rows but not after the last one; with 3 providers,
                // separators follow rows 0 and 1.
                if (size > 1 && i < size - 1) {
                    addPlaceHolder(listContainer);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            onLoadDataError();
            return;
        }

        // add actions
        LinearLayout actionContainer = (LinearLayout) findViewById(R.id.order_detail_action_container);
        addActions(actionContainer);
        // Starts disabled; only a row click enables it.
        setActionButtonEnable(false);

        hideProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UTTrackUtils.pageAppear2(this, "Page_Order_rts_ship");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("pagefragment", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Map<String, String> properties = new HashMap<>();
        // Sends the field nextAction, not the value the ship response returns.
        properties.put("action", nextAction);
        UTTrackUtils.pageDisappearWithProperties(this, OrderPageSpm.SPM_ORDER_RTS_SHIP, properties);
    }

    @Override
    public void onClick(View v) {
        // Only views tagged with an Actions object start the ship request.
        if (v.getTag() instanceof OrderDetailModel.Actions) {
            OrderDetailModel.Actions action = (OrderDetailModel.Actions) v.getTag();
            onShip();
        }
    }
    
    private void onShip() {
        if (TextUtils.isEmpty(selectedProviderId)) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("orderId", orderId);
        // A null or empty tab key is sent as "all".
        param.put("tab", TextUtils.isEmpty(orderTabKey) ? "all" : orderTabKey);
        param.put("action", nextAction);
        param.put("orderItemIds", orderItemIds);
        param.put("shipmentProvider", selectedProviderId);
        // If resultJson cannot be parsed, the request still goes out, just without a packages
        // parameter.
        try {
            JSONObject result = new JSONObject(resultJson);
            param.put("packages", result.optString("packages"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showProgress();
        MtopHttpClient.requestPost("mtop.lazada.lsms.order.provider.update", param, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String apiName, String v, JSONObject response) {
                hideProgress();
                Log.d(TAG, "rts loadData: " + response);
                JSONObject model = response.optJSONObject("model");
                // A missing model, or a success flag that is absent or false, counts as failure;
                // optBoolean defaults to false.
                if (model == null || !model.optBoolean("success", false)) {
                    onLoadDataError();
                    return;
                }
                
                String nextAction = model.optString("nextAction");
                // Writes the returned packages into detailModel before the model is serialized
                // into the next screen's extras.
                OrderDetailViews.applyPackages(detailModel, model);
                gotoNextAction(nextAction, model);
            }

            @Override
            public void onResponseError(String apiName, String v, JSONObject response) {
                Log.d(TAG, "loadData error:" + apiName + ", retMsg:" + v);
                onLoadDataError(v);
            }
        });
    }
    
    private void gotoNextAction(String nextAction, JSONObject result) {
        // The next screen reads its action from the response's own nextAction. It also receives
        // the whole response and the updated detailModel as JSON strings, and its result comes
        // back under request code 1023.
        Intent intent = new Intent(this, OrderDetailRtsStepsActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("tab", orderTabKey);
        intent.putExtra("order_next_action", result.optString("nextAction"));
        intent.putExtra("order_result_json", result.toString());
        intent.putExtra("order_item_ids", orderItemIds);
        intent.putExtra("order_original_data", JSON.toJSON(detailModel).toString());

        startActivityForResult(intent, 1023);
    }
}
