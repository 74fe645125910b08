/*
 * Offers a print menu on an order detail screen and sends the chosen print request.
 * showPrintActionSheet keeps only the model's print sub-actions that have at least one supporting
 * item, found through collectPrintItemIds, and lists them in an action sheet. A tap calls
 * executePrint, which picks the item ids, shows progress and calls sendPrintRequest. The response
 * then opens the steps screen for invoice input, passes each returned document to
 * ModuleCommonPrint, or reports failure through a PrintCallback that hands errors to the
 * activity's onLoadDataError.
 */
package com.sc.lazada.order.util;

import com.sc.lazada.net.MtopHttpClient;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.alisdk.qap.module.ModuleCommonPrint;
import com.sc.lazada.core.device.ToastUtil;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopListener;
import com.sc.lazada.order.OrderResources;
import com.sc.lazada.order.detail.AbsOrderDetailActivity;
import com.sc.lazada.order.detail.protocol.OrderDetailModel;
import com.sc.lazada.order.detail.rts.OrderDetailRtsStepsActivity;
import com.sc.lazada.order.widgets.ActionSheet;
import com.taobao.qianniu.qap.bridge.BridgeResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailPrinter {

  private static final String TAG = "OrderDetailPrinter";

  /**
   * Returns null when the model has no print sub-actions or no packages. Otherwise it returns the
   * ids of every item, across all packages, whose support flag matches printType, compared without
   * case. An unknown type gives an empty list. Example: item 11 supports invoice and item 12 does
   * not, so "invoice" yields ["11"].
   */
  private static List<String> collectPrintItemIds(String printType, OrderDetailModel model) {
    if (!hasPrintOperations(model)) {
      return null;
    }
    List<String> ids = new ArrayList<>();

    for (OrderDetailModel.OrderPackage orderPackage : model.orderPackages) {
      for (OrderDetailModel.Item item : orderPackage.items) {
        if ("checklist".equalsIgnoreCase(printType) && item.supportPrintChecklist) {
          ids.add(String.valueOf(item.orderItemID));
        } else if ("invoice".equalsIgnoreCase(printType) && item.supportPrintInvoice) {
          ids.add(String.valueOf(item.orderItemID));
        } else if ("shipping_label".equalsIgnoreCase(printType) && item.supportPrintShippingLabel) {
          ids.add(String.valueOf(item.orderItemID));
        } else if ("carrier_manifest".equalsIgnoreCase(printType) && item.supportPrintCarrierManifest) {
          ids.add(String.valueOf(item.orderItemID));
        }
      }
    }
    return ids;
  }

  /**
   * Shared gate for the action sheet and id collection: true only when the model has at least one
   * print sub-action and at least one package.
   */
  private static boolean hasPrintOperations(OrderDetailModel model) {
    return model != null
      && model.printOperations != null
      && model.printOperations.subActions != null
      && !model.printOperations.subActions.isEmpty()
      && !model.orderPackages.isEmpty()
      ;
  }

  /**
   * 由于发票功能需要跳转发票录入页面，用于拉起发票录入页面
   */
  private static void startStepsActivity(AbsOrderDetailActivity activity, String nextAction, JSONObject model, String printType, String itemIds) {
    // Passes the server response, the serialized detail model, the chosen item ids and the print
    // type to the steps screen. Request code 1023 is what the activity sees in its result
    // callback.
    final Intent intent = new Intent(activity, OrderDetailRtsStepsActivity.class);
    intent.putExtra("orderId", activity.orderId);
    intent.putExtra("tab", activity.orderTabKey);
    intent.putExtra("order_next_action", nextAction);
    intent.putExtra("order_result_json", model.toString());
    intent.putExtra("order_item_ids", itemIds);
    intent.putExtra("order_original_data", JSON.toJSON(activity.detailModel).toString());
    intent.putExtra("order_detail_print_type", printType);
    activity.startActivityForResult(intent, 1023);
  }

  /**
   * Posts one sub-action's print request. orderItemIds is sent as given; when executePrint builds
   * it, it is a JSON array string. A blank tab is sent as "all".
   */
  private static void sendPrintRequest(final AbsOrderDetailActivity activity, final OrderDetailModel.SubAction action, final String orderId, final String tab, final String orderItemIds, final ModuleCommonPrint.PrintCallback callback) {
    HashMap<String, String> params = new HashMap<>(1);
    params.put("orderId", orderId);
    params.put("tab", TextUtils.isEmpty(tab) ? "all" : tab);
    params.put("action", action.action);
    params.put("orderItemIds", orderItemIds);
    params.put("printType", action.params.printType);
    MtopHttpClient.requestPost("mtop.lazada.lsms.order.print", params, new AbsMtopListener() {

      @Override
      public void onResponseSuccess(String netCode, String retMsg, JSONObject resData) {
        Log.d(TAG, "print loadData: " + resData);
        JSONObject resModel = resData.optJSONObject("model");
        // A response with no "model" object means nothing to print: progress is hidden and the
        // callback fails with a null result.
        if (resModel == null) {
          notifyNoDocuments(activity, callback);
          return;
        }
        String nextAction = resModel.optString("nextAction");
        // On invoiceInput no printing starts here. Progress is hidden and the steps screen takes
        // over with the same print type and ids.
        if ("invoiceInput".equals(nextAction)) {
          activity.hideProgress();
          startStepsActivity(activity, nextAction, resModel, action.params.printType, orderItemIds);
          return;
        }
        // Each entry of "documents" goes to the print module as {"data": entry string}, after a
        // toast with the count. With zero documents only the progress is hidden and the callback
        // is not called.
        final ModuleCommonPrint modulePrint = new ModuleCommonPrint(activity);
        modulePrint.setPrintCallback(callback);
        try {
          final Object obj = resModel.opt("documents");
          if (obj instanceof JSONArray) {
            final JSONArray promises = (JSONArray) obj;
            final int num = promises.length();
            ToastUtil.showTextAlert(AppContext.getContext(), activity.getString(OrderResources.string.lazada_order_print_num_tips) + " " + num);
            if (num <= 0) {
              activity.hideProgress();
            }
            for (int i = 0; i < num; i++) {
              Object objDocument = promises.get(i);
              String urlString = objDocument.toString();
              com.alibaba.fastjson.JSONObject printJsonObj = new com.alibaba.fastjson.JSONObject();
              printJsonObj.put("data", urlString);
              modulePrint.print(printJsonObj, null);
            }
          } else {
            notifyNoDocuments(activity, callback);
          }
        } catch (JSONException e) {
          // A JSONException from reading the array goes straight to the activity and skips the
          // callback.
          activity.onLoadDataError();
          e.printStackTrace();
        }
      }

      @Override
      public void onResponseError(String netCode, String retMsg, JSONObject responseData) {
        Log.d(TAG, "loadData error:" + netCode + ", retMsg:" + retMsg);
        // The server message is passed on with code QAP_FAILURE, so executePrint's onFail can show
        // it.
        if (callback != null) {
          BridgeResult result = new BridgeResult();
          result.setErrorMsg(retMsg);
          result.setErrorCode("QAP_FAILURE");
          callback.onFail(result);
        }
      }
    });
  }

  /**
   * Shared "no documents" path. The null result makes executePrint's callback fall back to the
   * activity's default error.
   */
  private static void notifyNoDocuments(AbsOrderDetailActivity activity, ModuleCommonPrint.PrintCallback callback) {
    activity.hideProgress();
    if (callback != null) {
      callback.onFail(null);
    }
  }

  /**
   * Returns silently when there are no print operations or no sub-action has a supporting item.
   * Below KITKAT it only shows a toast.
   */
  public static void showPrintActionSheet(final AbsOrderDetailActivity activity, final OrderDetailModel model, final String orderId, final String tab, final String orderItemIds) {
    if (!hasPrintOperations(model)) {
      return;
    }
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      // 4.4 以上支持打印
      ToastUtil.showTextToast(activity, activity.getString(OrderResources.string.lazada_workbench_plugin_version_too_low));
      return;
    }

    // The theme is set before the sheet is built so the sheet uses this style.
    activity.setTheme(OrderResources.style.ActionSheetStyleiOS7);
    List<OrderDetailModel.SubAction> subActions = model.printOperations.subActions;
    int actionCount = subActions.size();
    // The two lists are filled together, so a button index maps to the sub-action at the same
    // position.
    final List<String> printMsgList = new ArrayList<>(actionCount);
    final List<OrderDetailModel.SubAction> showSubActions = new ArrayList<>(actionCount);
    for (int i = 0; i < actionCount; i++) {
      List<String> printItemIds = collectPrintItemIds(subActions.get(i).params.printType, model);
      if (printItemIds != null && !printItemIds.isEmpty()) {
        showSubActions.add(subActions.get(i));
        printMsgList.add(subActions.get(i).text);
      }
    }
    if (printMsgList.isEmpty()) {
      return;
    }
    String[] msgArr = new String[printMsgList.size()];
    printMsgList.toArray(msgArr);

    ActionSheet.Builder actionSheet = ActionSheet.createBuilder(activity, activity.getSupportFragmentManager());
    actionSheet
      .setCancelButtonTitle(OrderResources.string.lazada_global_cancel)
      .setOtherButtonTitles(msgArr)
      .setCancelableOnTouchOutside(true)
      .setListener(new ActionSheet.ActionSheetListener() {
        @Override
        public void onDismiss(ActionSheet actionSheet, boolean b) {
        }

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
          // Indexes outside the shown sub-actions are ignored.
          if (index < 0 || index >= showSubActions.size()) {
            return;
          }
          OrderDetailPrinter.executePrint(showSubActions.get(index), model, orderItemIds, activity, orderId, tab);
        }
      })
      .show();
  }

  /**
   * Returns without a request when the caller gave no ids and none were collected. Caller ids take
   * priority; otherwise the collected ids are serialized, e.g. ["11","12"].
   */
  public static void executePrint(final OrderDetailModel.SubAction action, OrderDetailModel orderDetailModel, String orderItemIds, final AbsOrderDetailActivity activity, final String orderId, final String tab) {
    List<String> collectedItemIds = collectPrintItemIds(action.params.printType, orderDetailModel);
    if (TextUtils.isEmpty(orderItemIds) && (collectedItemIds == null || collectedItemIds.isEmpty())) {
      return;
    }

    // 为空的话自动添加请求数据
    String printOrderIds = TextUtils.isEmpty(orderItemIds) ? JSON.toJSON(collectedItemIds).toString() : orderItemIds;
    // This progress is hidden by onSuccess, by the no-document path and by the invoice path.
    activity.showProgress();

    sendPrintRequest(activity, action, orderId, tab, printOrderIds, new ModuleCommonPrint.PrintCallback() {
      @Override
      public void onSuccess(BridgeResult result) {
        activity.hideProgress();
      }

      @Override
      public void onFail(BridgeResult result) {
        // A null result, from the no-document path, falls back to the activity's generic error.
        if (result != null) {
          activity.onLoadDataError(result.getErrorMsg());
        } else {
          activity.onLoadDataError();
        }
      }
    });
  }
}
