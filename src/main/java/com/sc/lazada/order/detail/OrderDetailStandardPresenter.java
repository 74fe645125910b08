/*
 * Carries out the detail page's actions. It can print, after a warning dialog when the model has a
 * warning. It opens the follow-up screen for shipping and tracking updates. It validates a cancel
 * with the server and then opens that screen with the reply. It reads the order id, tab and parsed
 * model straight from the activity, so print and openRts need the model loaded first. Both screens
 * start with request code 1023, which the activity's onActivityResult checks for a print type.
 */
package com.sc.lazada.order.detail;

import com.sc.lazada.net.MtopHttpClient;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.common.ui.view.DialogImp;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopListener;
import com.sc.lazada.order.R;
import com.sc.lazada.order.detail.protocol.OrderDetailModel;
import com.sc.lazada.order.detail.rts.OrderDetailRtsActivity;
import com.sc.lazada.order.util.OrderDetailPrinter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OrderDetailStandardPresenter extends OrderDetailPresenter {

    static final String TAG = "OrderDetailPresenter";

    public OrderDetailStandardPresenter(OrderDetailActivity activity) {
        super(activity);
    }

    @Override
    void print(OrderDetailModel.Actions actions) {
        // A null or empty warning shows the print sheet at once. Otherwise the sheet waits for the
        // user to confirm the warning.
        if (TextUtils.isEmpty(activity.detailModel.printWarning)) {
            OrderDetailPrinter.showPrintActionSheet(activity, activity.detailModel, activity.orderId, activity.orderTabKey, null);
        } else {
            activity.showConfirmDialog(activity.detailModel.printWarning,
                    new DialogImp.DialogImpListener() {
                        @Override
                        public void onConfirm(DialogImp dialog) {
                            dialog.dismiss();
                            OrderDetailPrinter.showPrintActionSheet(activity, activity.detailModel, activity.orderId, activity.orderTabKey, null);
                        }

                        // Cancelling the warning starts no print.
                        @Override
                        public void onCancel(DialogImp dialog) {
                        }
                    });
        }
    }

    @Override
    void openRts(OrderDetailModel.Actions actions) {
        Intent rtsIntent = new Intent(this.activity, OrderDetailRtsActivity.class);
        rtsIntent.putExtra("orderId", this.activity.orderId);
        rtsIntent.putExtra("tab", activity.orderTabKey);
        // The raw action name is passed on. readyToShip adds no title, while the update and cancel
        // names add their own.
        rtsIntent.putExtra("order_next_action", actions.action);

        if ("readyToShip".equalsIgnoreCase(actions.action)) {
        } else if ("updateTrackingNumber".equalsIgnoreCase(actions.action)) {
            rtsIntent.putExtra("order_detail_title", activity.getString(R.string.lazada_order_detail_update_tracking_title));
        } else if ("cancel".equalsIgnoreCase(actions.action)) {
            rtsIntent.putExtra("order_detail_title", activity.getString(R.string.lazada_order_detail_cancel_title));
        }
        // The whole model goes along as JSON text, so the next screen gets the same data this page
        // shows.
        rtsIntent.putExtra("order_original_data", JSON.toJSON(activity.detailModel).toString());
        this.activity.startActivityForResult(rtsIntent, 1023);
    }

    @Override
    void cancel(OrderDetailModel.Actions actions) {
        // Only items flagged supportCancel are sent. With none, no request is made and no progress
        // shows.
        List<String> ids = collectCancelItemIds();
        if(ids == null || ids.isEmpty()) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("orderId", activity.orderId);
        // A missing tab is sent as "all".
        params.put("tab", (TextUtils.isEmpty(activity.orderTabKey) ? "all" : activity.orderTabKey));
        params.put("action", actions.action);
        // The ids go as JSON array text; for example, ids 11 and 12 become ["11","12"].
        params.put("orderItemIds", JSON.toJSON(ids).toString());

        activity.showProgress();
        MtopHttpClient.requestPost("mtop.lazada.lsms.order.cancel.validate", params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String apiName, String retType, JSONObject jsonObject) {
                Log.d(TAG, "cancel loadData: " + jsonObject);
                JSONObject model = jsonObject.optJSONObject("model");
                // Success needs a model whose success flag is true, and a missing flag counts as
                // failure.
                if (model == null || !model.optBoolean("success", false)) {
                    activity.onLoadDataError();
                    return;
                }
                // Progress is hidden before the result screen opens.
                activity.hideProgress();
                openCancelResult(model);
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject jsonObject) {
                Log.d(TAG, "cancel loadData error:" + retCode + ", retMsg:" + retMsg);
                activity.onLoadDataError(retMsg);
            }
        });
    }

    /**
     * Collects ids of items allowed a tracking number update, in package order. Returns an empty
     * list, never null, when there are no packages.
     */
    private List<String> collectTrackingItemIds() {
        List<String> ids = new ArrayList<>();
        if (!hasOrderPackages()) {
            return ids;
        }
        for (OrderDetailModel.OrderPackage orderPackage : activity.detailModel.orderPackages) {
            for (OrderDetailModel.Item item : orderPackage.items) {
                if (item.supportUpdateTrackingNumber) {
                    ids.add(String.valueOf(item.orderItemID));
                }
            }
        }
        return ids;
    }

    /**
     * Same walk, keeping items flagged supportCancel. The empty list on no packages makes cancel
     * return early.
     */
    private List<String> collectCancelItemIds() {
        List<String> ids = new ArrayList<>();
        if (!hasOrderPackages()) {
            return ids;
        }
        for (OrderDetailModel.OrderPackage orderPackage : activity.detailModel.orderPackages) {
            for (OrderDetailModel.Item item : orderPackage.items) {
                if (item.supportCancel) {
                    ids.add(String.valueOf(item.orderItemID));
                }
            }
        }
        return ids;
    }

    /**
     * Unlike openRts, the next action comes from the server reply, and the whole reply goes along
     * as the result extra.
     */
    private void openCancelResult(JSONObject jsonObject) {
        Intent rtsIntent = new Intent(this.activity, OrderDetailRtsActivity.class);
        rtsIntent.putExtra("orderId", this.activity.orderId);
        rtsIntent.putExtra("tab", activity.orderTabKey);
        rtsIntent.putExtra("order_next_action", jsonObject.optString("nextAction"));
        rtsIntent.putExtra("order_result_json", jsonObject.toString());
        rtsIntent.putExtra("order_detail_title", activity.getString(R.string.lazada_order_detail_cancel_title));
        rtsIntent.putExtra("order_original_data", JSON.toJSON(activity.detailModel).toString());
        this.activity.startActivityForResult(rtsIntent, 1023);
    }

    /**
     * True only when the model is loaded and holds at least one package.
     */
    private boolean hasOrderPackages() {
        return activity.detailModel != null && activity.detailModel.orderPackages != null && !activity.detailModel.orderPackages.isEmpty();
    }

    /**
     * Same walk, keeping items flagged supportRTS. Each orderItemID is turned into text with
     * String.valueOf.
     */
    private List<String> collectRtsItemIds() {
        List<String> ids = new ArrayList<>();
        if (!hasOrderPackages()) {
            return ids;
        }
        for (OrderDetailModel.OrderPackage orderPackage : activity.detailModel.orderPackages) {
            for (OrderDetailModel.Item item : orderPackage.items) {
                if (item.supportRTS) {
                    ids.add(String.valueOf(item.orderItemID));
                }
            }
        }
        return ids;
    }
}
