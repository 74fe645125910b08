/*
 * Handles the print, ready-to-ship and cancel actions on the order detail screen. It reads its
 * state from the owning activity: the detail model, the order id and the tab key. It posts
 * validation requests through MtopHttpClient. After a successful validation it launches
 * OrderDetailRtsActivity for a result, passing the order id, tab, next action and the detail model
 * serialized with fastjson. On failure it hands the message to the activity's error display. The
 * item-id helpers walk every package's items and collect the ids whose support flag is set.
 */
package com.sc.lazada.order.detail;

import com.sc.lazada.net.MtopHttpClient;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.common.ui.view.DialogImp;
import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopListener;
import com.sc.lazada.order.OrderResources;
import com.sc.lazada.order.detail.protocol.OrderDetailModel;
import com.sc.lazada.order.detail.rts.OrderDetailRtsActivity;
import com.sc.lazada.order.util.OrderDetailPrinter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class OrderDetailPresenter2 extends OrderDetailPresenter {
    static final String TAG = "OrderDetailPresenter";

    public OrderDetailPresenter2(OrderDetailActivity activity) {
        super(activity);
    }

    /**
     * If the model carries a non-empty printWarning, the user must confirm it first. Cancelling
     * the dialog does nothing, so no print sheet appears. Without a warning, the print action
     * sheet opens directly.
     */
    @Override
    void print(OrderDetailModel.Actions action) {
        if (TextUtils.isEmpty(activity.detailModel.printWarning)) {
            OrderDetailPrinter.showPrintActionSheet(activity, activity.detailModel, activity.orderId, activity.orderTabKey, null);
        } else {
            activity.showConfirmDialog(activity.detailModel.printWarning, new DialogImp.DialogImpListener() {
                @Override
                public void onConfirm(DialogImp imp) {
                    // The dialog is closed first, and the sheet then opens with the same arguments
                    // as the no-warning path.
                    imp.dismiss();
                    OrderDetailPrinter.showPrintActionSheet(activity, activity.detailModel, activity.orderId, activity.orderTabKey, null);
                }

                @Override
                public void onCancel(DialogImp dialog) {
                }
            });
        }

    }

    /**
     * Validates the action against the API named by the config key
     * MTOP_LAZADA_ORDER_DETAIL_VALIDATE. Progress is shown before the request, and every branch of
     * the callback hides it, including the null-model branch, which goes through onResponseError.
     * If the model sets fillAddress, the RTS screen opens. Otherwise the set-address dialog is
     * shown.
     */
    @Override
    void openRts(final OrderDetailModel.Actions action) {
        activity.showProgress();

        HashMap<String, String> parms = new HashMap<>();
        parms.put("orderId", activity.orderId);
        // A null or empty tab key is sent as "all". The cancel and tracking requests below use the
        // same default.
        parms.put("tab", TextUtils.isEmpty(activity.orderTabKey) ? "all" : activity.orderTabKey);
        parms.put("action", action.action);
        // Unlike the cancel and tracking endpoints, this API name is looked up from the mtop
        // config at call time instead of being written into the code.
        MtopHttpClient.requestPost((String) ConfigManager2.getInstance().getMtopConfig().getOrderMtopApi().get("MTOP_LAZADA_ORDER_DETAIL_VALIDATE"),
                parms, new AbsMtopListener() {
                    @Override
                    public void onResponseSuccess(String api, String v, JSONObject result) {
                        Log.d(TAG, "rts loadData: " + result);
                        JSONObject model = result.optJSONObject("model");
                        if (model != null) {
                            if (model.optBoolean("fillAddress")) {
                                Intent intent = new Intent(activity, OrderDetailRtsActivity.class);
                                intent.putExtra("orderId", activity.orderId);
                                intent.putExtra("tab", activity.orderTabKey);
                                intent.putExtra("order_next_action", action.action);

                                // The title extra is set only for updateTrackingNumber and cancel,
                                // matched case-insensitively. Any other action launches the screen
                                // with no title extra.
                                if ("updateTrackingNumber".equalsIgnoreCase(action.action)) {
                                    intent.putExtra("order_detail_title", activity.getString(OrderResources.string.lazada_order_detail_update_tracking_title));
                                } else if ("cancel".equalsIgnoreCase(action.action)) {
                                    intent.putExtra("order_detail_title", activity.getString(OrderResources.string.lazada_order_detail_cancel_title));
                                }

                                // The whole detail model is serialized with fastjson, so the RTS
                                // screen receives the order data as one JSON string.
                                intent.putExtra("order_original_data", JSON.toJSON(activity.detailModel).toString());
                                activity.hideProgress();
                                activity.startActivityForResult(intent, 1023);
                            } else {
                                // jumpAddress is read from the top-level result, not from the
                                // model object.
                                String jumpAddress = result.optString("jumpAddress");
                                activity.hideProgress();
                                activity.showSetAddressDialog(jumpAddress);
                            }
                        } else {
                            // Routing a missing model through the error callback hides the
                            // progress indicator and shows the error, the same as a request
                            // failure.
                            onResponseError("", "数据为空", null);
                        }
                    }

                    @Override
                    public void onResponseError(String api, String retMsg, JSONObject result) {
                        Log.d(TAG, "loadData error:" + api + ", retMsg:" + retMsg);
                        activity.hideProgress();
                        activity.onLoadDataError(retMsg);
                    }
                });
    }

    /**
     * Collects the ids of items flagged supportCancel. If there are none, it returns with no
     * request and no feedback. Otherwise it posts the ids to the cancel validation endpoint. When
     * model.success is true, it opens the RTS screen with the cancel title.
     */
    @Override
    void cancel(final OrderDetailModel.Actions action) {
        List<String> cancelList = getCancelItemIds();
        if (cancelList == null || cancelList.isEmpty()) {
            return;
        }

        HashMap<String, String> parms = new HashMap<>();
        parms.put("orderId", activity.orderId);
        parms.put("tab", TextUtils.isEmpty(activity.orderTabKey) ? "all" : activity.orderTabKey);
        parms.put("action", action.action);
        // The ids go out as a JSON array string; for example, items 101 and 102 become
        // ["101","102"].
        parms.put("orderItemIds", JSON.toJSON(cancelList).toString());

        // Progress is shown only after the early return, so nothing is left spinning when no item
        // can be cancelled.
        activity.showProgress();
        MtopHttpClient.requestPost("mtop.lazada.lsms.order.cancel.validate", parms, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String v, JSONObject data) {
                Log.d(TAG, "cancel loadData: " + data);
                JSONObject model = data.optJSONObject("model");

                // success defaults to false, so a model without that field counts as a failure.
                if (model != null && model.optBoolean("success", false)) {

                    activity.hideProgress();

                    openCancelRtsActivity(model);

                } else {
                    activity.onLoadDataError();
                }
            }

            @Override
            public void onResponseError(String api, String retMsg, JSONObject data) {
                Log.d(TAG, "cancel loadData error:" + api + ", retMsg:" + retMsg);
                activity.onLoadDataError(retMsg);
            }
        });
    }

    /**
     * Returns the ids of items flagged supportUpdateTrackingNumber, as decimal strings, in
     * package-then-item order. The list is empty, not null, when the model has no packages.
     */
    private List<String> getTrackingItemIds() {
        List<String> ret = new ArrayList<>();
        if (!hasOrderPackages()) {
            return ret;
        }

        for (OrderDetailModel.OrderPackage orderPackage : activity.detailModel.orderPackages) {
            for (OrderDetailModel.Item item : orderPackage.items) {
                if (item.supportUpdateTrackingNumber) {
                    ret.add(String.valueOf(item.orderItemID));
                }
            }
        }

        return ret;
    }

    /**
     * Follows the same steps as cancel, but for items that support tracking-number updates, and
     * posts to the tracking RTS validation endpoint. No progress indicator is shown. On success
     * the RTS screen opens without a title extra.
     */
    private void validateTrackingRts(OrderDetailModel.Actions action) {
        List<String> trackingList = getTrackingItemIds();
        if (trackingList == null || trackingList.isEmpty()) {
            return;
        }

        HashMap<String, String> parms = new HashMap<>();
        parms.put("orderId", activity.orderId);
        parms.put("tab", TextUtils.isEmpty(activity.orderTabKey) ? "all" : activity.orderTabKey);
        parms.put("action", action.action);
        parms.put("orderItemIds", JSON.toJSON(trackingList).toString());

        MtopHttpClient.requestPost("mtop.lazada.lsms.order.tracking.validate.rts", parms, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String v, JSONObject result) {
                Log.d(TAG, "cancel loadData: " + result);

                JSONObject model = result.optJSONObject("model");
                if (model != null && model.optBoolean("success", false)) {

                    openRtsActivity(model);

                } else {
                    activity.onLoadDataError();
                }
            }

            @Override
            public void onResponseError(String api, String retMsg, JSONObject result) {
                Log.d(TAG, "cancel loadData error:" + api + ", retMsg:" + retMsg);
                activity.onLoadDataError(retMsg);
            }
        });
    }

    /**
     * Unlike openRts, this takes the next action from the validation result's nextAction field and
     * passes the full result along as order_result_json.
     */
    private void openRtsActivity(JSONObject result) {
        Intent intent = new Intent(activity, OrderDetailRtsActivity.class);
        intent.putExtra("orderId", activity.orderId);
        intent.putExtra("tab", activity.orderTabKey);
        intent.putExtra("order_next_action", result.optString("nextAction"));
        intent.putExtra("order_result_json", result.toString());
        intent.putExtra("order_original_data", JSON.toJSON(activity.detailModel).toString());

        // Each launch in this class uses request code 1023, so the activity's result handling sees
        // all of them under one code.
        activity.startActivityForResult(intent, 1023);
    }

    private List<String> getCancelItemIds() {
        List<String> ret = new ArrayList<>();
        if (!hasOrderPackages()) {
            return ret;
        }

        for (OrderDetailModel.OrderPackage orderPackage : activity.detailModel.orderPackages) {
            for (OrderDetailModel.Item item : orderPackage.items) {
                if (item.supportCancel) {
                    ret.add(String.valueOf(item.orderItemID));
                }
            }
        }

        return ret;
    }

    /**
     * Guards the id helpers against a model that is not yet loaded or has no packages.
     */
    private boolean hasOrderPackages() {
        return activity.detailModel != null && activity.detailModel.orderPackages != null
                && !activity.detailModel.orderPackages.isEmpty();
    }

    /**
     * Collects the ids of items flagged supportRTS, in package-then-item order, or an empty list
     * when there are no packages.
     */
    private List<String> getRtsItemIds() {
        List<String> ret = new ArrayList<>();
        if (!hasOrderPackages()) {
            return ret;
        }

        for (OrderDetailModel.OrderPackage orderPackage : activity.detailModel.orderPackages) {
            for (OrderDetailModel.Item item : orderPackage.items) {
                if (item.supportRTS) {
                    ret.add(String.valueOf(item.orderItemID));
                }
            }
        }

        return ret;
    }

    /**
     * Passes the same extras as openRtsActivity, plus the cancel title taken from resources.
     */
    private void openCancelRtsActivity(JSONObject result) {
        Intent intent = new Intent(activity, OrderDetailRtsActivity.class);
        intent.putExtra("orderId", activity.orderId);
        intent.putExtra("tab", activity.orderTabKey);
        intent.putExtra("order_next_action", result.optString("nextAction"));
        intent.putExtra("order_result_json", result.toString());
        intent.putExtra("order_detail_title", activity.getString(OrderResources.string.lazada_order_detail_cancel_title));
        intent.putExtra("order_original_data", JSON.toJSON(activity.detailModel).toString());

        activity.startActivityForResult(intent, 1023);
    }
}
