/*
 * Forwards the "products" JSON array from a bridge request, either over the main interface's
 * binder or, when no interface is available, as a string event on the local event bus. A missing
 * array or a RemoteException is reported as QAP_FAILURE through onResponse. Otherwise QAP_SUCCESS
 * goes through onRequest, and nothing is reported when the callback is null.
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
 * 发送商品
 */
public class SendProductsModule {

    private static final String TAG = "ModuleSendOrders";

    public void sendProducts(CallbackContext callbackContext, JSONObject data) {
        // data must be non-null; without a "products" array isEnd stays false and only the failure
        // result is produced.
        JSONArray array = data.getJSONArray("products");
        boolean isEnd = (array != null);
        if (isEnd) {
            IMainInterface main = QapInstance.getInstance().getMainInterface();
            if (main == null) {
                LazadaLog.e(TAG, "card- local sendProducts.");
                LocalEventBus.getInstance().postString(2, array.toString());
            } else {
                try {
                    main.sendProducts(array.toString());
                    LazadaLog.d(TAG, "card- binder sendProducts.");
                } catch (RemoteException e) {
                    // The remote call's failure downgrades the result to failure rather than
                    // escaping the method.
                    isEnd = false;
                    LazadaLog.e(TAG, "card- sendProducts failed! " + e.getMessage());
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
