/*
 * Drives the ready-to-ship, tracking and cancel flow for an order detail screen, and keeps all
 * shared state on the owning activity's fields. validateAction posts the selected item ids to a
 * validation API chosen by the action name. On a successful model it stores the raw model and its
 * nextAction on the activity, merges packages into the detail model, then feeds nextAction into
 * dispatchAction. dispatchAction routes that action to the steps or shipment activity, both
 * started with request code 1023, or to the cancel confirmation. Cancelling shows a dialog, posts
 * the confirm request, and after one second finishes the activity with RESULT_OK.
 */
package com.sc.lazada.order.detail.rts;

import com.sc.lazada.net.MtopHttpClient;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.common.ui.view.DialogImp;
import com.sc.lazada.kit.config.ConfigManager2;
import com.sc.lazada.net.mtop.AbsMtopListener;
import com.sc.lazada.order.OrderResources;
import com.sc.lazada.order.detail.protocol.OrderDetailModel;
import com.sc.lazada.order.util.OrderDetailViews;
import com.taobao.qui.component.CoToast;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class OrderDetailRtsPresenter {

    private OrderDetailRtsActivity activity;

    static final String TAG = "OrderDetailPresenter";

    public OrderDetailRtsPresenter(OrderDetailRtsActivity activity) {
        this.activity = activity;
    }

    /**
     * Matches the action name case-insensitively; a name matching none of the branches, including
     * an empty string, does nothing.
     */
    public void dispatchAction(OrderDetailModel.Actions action) {
        // readyToShip is the action validateAction sends; when it arrives here as a next action it
        // opens nothing.
        if ("readyToShip".equalsIgnoreCase(action.action)) {
            return;
        }

        if ("shipmentProvider".equalsIgnoreCase(action.action)) {
            openShipmentPage(action);
        } else if ("invoiceNumber".equalsIgnoreCase(action.action)) {
            // Invoice and tracking actions open the same steps page as confirmRts; only
            // shipmentProvider goes to the shipment page.
            openInvoicePage(action);
        } else if ("trackingNumber".equalsIgnoreCase(action.action)
                || "confirmUpdateTrackingNumber".equalsIgnoreCase(action.action)) {
            openTrackingPage(action);
        } else if ("confirmRts".equalsIgnoreCase(action.action)
                ) {
            openStepsPage(action);
        } else if ("confirmCancel".equalsIgnoreCase(action.action)) {
            confirmCancel(action);
        }
    }

    public void validateAction(OrderDetailModel.Actions action) {
        // Cancel confirmation skips validation and the selection check and goes straight to the
        // dialog.
        if ("confirmCancel".equalsIgnoreCase(action.action)) {
            confirmCancel(action);
            return;
        }
        List<String> linesItems = activity.getSelectedItemIds();
        // With no selected items, no request is sent and no error is shown.
        if (linesItems == null || linesItems.isEmpty()) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", activity.orderId);
        // An empty tab key is sent as "all".
        params.put("tab", TextUtils.isEmpty(activity.orderTabKey) ? "all" : activity.orderTabKey);
        params.put("action", action.action);
        // Item ids go as one JSON array string, e.g. ids 101 and 102 become ["101","102"].
        params.put("orderItemIds", JSON.toJSON(linesItems).toString());

        String mtopApi = null;
        // readyToShip takes its API name from remote config, while cancel and updateTrackingNumber
        // use fixed names; any other action, or a config without that key, leaves mtopApi null and
        // ends in the error below.
        if ("readyToShip".equalsIgnoreCase(action.action)) {
            mtopApi = (String) ConfigManager2.getInstance().getMtopConfig().getOrderMtopApi().get("MTOP_LAZADA_ORDER_DETAIL_VALIDATE");
        } else if ("cancel".equalsIgnoreCase(action.action)) {
            mtopApi = "mtop.lazada.lsms.order.cancel.validate";
        } else if ("updateTrackingNumber".equalsIgnoreCase(action.action)) {
            mtopApi = "mtop.lazada.lsms.order.tracking.validate.rts";
        }

        if (TextUtils.isEmpty(mtopApi)) {
            activity.onLoadDataError("mtopApi: null action: " + action.action);
            return;
        }

        MtopHttpClient.requestPost(mtopApi, params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String apiName, String api, JSONObject data) {
                Log.d(TAG, "rts loadData: " + data);
                JSONObject model = data.optJSONObject("model");
                // A missing model, or a success flag that is absent or false, counts as failure
                // even though the call itself succeeded.
                if (model == null || !model.optBoolean("success", false)) {
                    activity.onLoadDataError();
                } else {
                    OrderDetailModel.Actions action = new OrderDetailModel.Actions();
                    // optString yields an empty string when nextAction is missing, and
                    // dispatchAction ignores that.
                    action.action = model.optString("nextAction");
                    // The result JSON and next action must be stored before dispatch, because the
                    // page openers copy them into intent extras.
                    activity.resultJson = model.toString();
                    activity.nextAction = action.action;
                    // Packages are merged into the detail model before dispatch so that the
                    // serialized order_original_data extra carries them.
                    OrderDetailViews.applyPackages(activity.detailModel, model);
                    dispatchAction(action);
                }
            }

            @Override
            public void onResponseError(String apiName, String retCode, JSONObject data) {
                Log.d(TAG, "loadData error:" + apiName + ", retMsg:" + retCode);
                activity.onLoadDataError(retCode);
            }
        });
    }

    private void confirmCancel(OrderDetailModel.Actions action) {
        // Returns without a dialog unless the activity reports its required fields filled.
        if (!activity.isBlankFilled()) {
            return;
        }
        //取消订单
        activity.showConfirmDialog(activity.getString(OrderResources.string.lazada_order_cancel_warning), new DialogImp.DialogImpListener() {

            @Override
            public void onConfirm(DialogImp imp) {
                imp.dismiss();
                // Parameters are read when the user confirms, so they reflect the reason and
                // description at that moment; the action sent is the activity's stored nextAction,
                // not the action passed in.
                HashMap<String, String> params = new HashMap<>();
                params.put("orderId", activity.orderId);
                params.put("tab", TextUtils.isEmpty(activity.orderTabKey) ? "all" : activity.orderTabKey);
                params.put("action", activity.nextAction);
                params.put("orderItemIds", JSON.toJSON(activity.getSelectedItemIds()).toString());
                params.put("reason", activity.cancelReasonId);
                params.put("description", activity.cancelDescription);

                activity.showProgress();

                MtopHttpClient.requestPost("mtop.lazada.lsms.order.cancel.confirm", params, new AbsMtopListener() {
                    @Override
                    public void onResponseSuccess(String apiName, String api, JSONObject data) {
                        Log.d(TAG, "cancel loadData: " + data);
                        JSONObject model = data.optJSONObject("model");
                        if (model == null || !model.optBoolean("success", false)) {
                            activity.onLoadDataError();
                        } else {
                            // On success the progress stays visible for 1000 ms before the toast,
                            // the OK result and finish.
                            activity.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    activity.hideProgress();
                                    CoToast.showFeedbackRes(activity, OrderResources.string.lazada_global_toast_success, true);
                                    activity.setResult(Activity.RESULT_OK);
                                    activity.finish();
                                }
                            }, 1000);
                        }
                    }

                    @Override
                    public void onResponseError(String apiName, String retCode, JSONObject data) {
                        Log.d(TAG, "loadData error:" + apiName + ", retMsg:" + retCode);
                        activity.onLoadDataError(retCode);
                    }
                });
            }

            @Override
            public void onCancel(DialogImp imp) {

            }
        });
    }

    private void openStepsPage(OrderDetailModel.Actions action) {
        // The destination rebuilds its state from these extras: order id, tab, the last validation
        // result and next action, title, the selected item ids as a JSON array, and the whole
        // detail model as JSON.
        Intent intent = new Intent(activity, OrderDetailRtsStepsActivity.class);
        intent.putExtra("orderId", activity.orderId);
        intent.putExtra("tab", activity.orderTabKey);
        intent.putExtra("order_next_action", activity.nextAction);
        intent.putExtra("order_result_json", activity.resultJson);
        intent.putExtra("order_detail_title", activity.title);
        intent.putExtra("order_item_ids", JSON.toJSON(activity.getSelectedItemIds()).toString());
        intent.putExtra("order_original_data", JSON.toJSON(activity.detailModel).toString());
        // Both page openers use request code 1023, so a returning result cannot be told apart by
        // its code alone.
        activity.startActivityForResult(intent, 1023);
    }

    private void openInvoicePage(OrderDetailModel.Actions action) {
        openStepsPage(action);
    }

    private void openShipmentPage(OrderDetailModel.Actions action) {
        // Carries the same extras as the steps page; only the target activity differs.
        Intent intent = new Intent(activity, OrderDetailRtsShipmentActivity.class);
        intent.putExtra("orderId", activity.orderId);
        intent.putExtra("tab", activity.orderTabKey);
        intent.putExtra("order_next_action", activity.nextAction);
        intent.putExtra("order_result_json", activity.resultJson);
        intent.putExtra("order_detail_title", activity.title);
        intent.putExtra("order_item_ids", JSON.toJSON(activity.getSelectedItemIds()).toString());
        intent.putExtra("order_original_data", JSON.toJSON(activity.detailModel).toString());
        activity.startActivityForResult(intent, 1023);
    }

    private void openTrackingPage(OrderDetailModel.Actions action) {
        openStepsPage(action);
    }

}
