/*
 * Forwards the "orders" JSON array from a bridge request to the main side and reports the outcome.
 * If no main interface is available the array is posted as a string on the local event bus;
 * otherwise it is sent over the binder. A missing array or a RemoteException gives QAP_FAILURE via
 * onResponse, and everything else gives QAP_SUCCESS via onRequest.
 */
package com.sc.lazada.alisdk.qap.module;

import android.os.RemoteException;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.alisdk.IMainInterface;
import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.core.event.LocalEventBus;
import com.taobao.qianniu.qap.bridge.CallbackContext;

/**
 * 发送订单号.
 */
public class SendOrdersModule2 {

    private static final String TAG = "ModuleSendOrders";

    public void sendOrders(CallbackContext callbackContext, JSONObject data) {
        // data must be non-null; a missing "orders" key makes isEnd false, so nothing is sent and
        // the failure result follows.
        JSONArray orders = data.getJSONArray("orders");
        boolean isEnd = (orders != null);
        if (isEnd) {
            IMainInterface main = QapInstance.getInstance().getMainInterface();
            if (main == null) {
                LazadaLog.d(TAG, "card- local sendOrders.");
                LocalEventBus.getInstance().postString(3, orders.toString());
            } else {
                try {
                    main.sendOrders(orders.toString());
                    LazadaLog.d(TAG, "card- binder sendOrders.");
                } catch (RemoteException e) {
                    // A binder failure is turned into a failure result instead of being rethrown.
                    isEnd = false;
                    LazadaLog.e(TAG, "card- sendOrders failed! " + e.getMessage());
                }
            }
        }
        if (callbackContext == null)
            return;
        com.taobao.qianniu.qap.bridge.BridgeResult result = new com.taobao.qianniu.qap.bridge.BridgeResult();
        result.setErrorCode(isEnd ? "QAP_SUCCESS" : "QAP_FAILURE");
        if (isEnd) {
            callbackContext.onRequest(result);
        } else {
            callbackContext.onResponse(result);
        }
    }
}
