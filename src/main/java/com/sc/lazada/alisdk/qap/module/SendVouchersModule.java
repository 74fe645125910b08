/*
 * Sends the "vouchers" JSON array from a bridge request to the main side, using the binder
 * interface when present and the local event bus otherwise. The result code reflects only whether
 * the array existed and whether the binder call succeeded. Success uses onRequest with
 * QAP_SUCCESS, and failure uses onResponse with QAP_FAILURE.
 */
package com.sc.lazada.alisdk.qap.module;

import android.os.RemoteException;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.alisdk.IMainInterface;
import com.sc.lazada.alisdk.qap.QapInstance;
import com.sc.lazada.core.device.LazadaLog;
import com.sc.lazada.core.event.LocalEventBus;
import com.sc.lazada.log.LogUtils;
import com.taobao.qianniu.qap.bridge.CallbackContext;

/**
 * 发送优惠券.
 */
public class SendVouchersModule {

    private static final String TAG = "ModuleSendVouchers";

    public void sendVouchers(CallbackContext callbackContext, JSONObject data) {
        // data must be non-null; an absent "vouchers" array skips sending and leads straight to
        // the failure result.
        JSONArray array = data.getJSONArray("vouchers");
        boolean isEnd = (array != null);

        if (isEnd) {
            IMainInterface main = QapInstance.getInstance().getMainInterface();
            if (main == null) {
                LogUtils.e(TAG, "card- local sendVouchers.");
                // The local fallback delivers the array as a string; posting is not checked, so
                // this path always counts as success.
                LocalEventBus.getInstance().postString(8, array.toString());
            } else {
                try {
                    main.sendVouchers(array.toString());
                    LazadaLog.d(TAG, "card- binder sendVouchers.");
                } catch (RemoteException e) {
                    // A RemoteException from the binder call marks the request as failed instead
                    // of propagating.
                    isEnd = false;
                    LogUtils.e(TAG, "card- sendVouchers failed! " + e.getMessage());
                }
            }
        }

        if (callbackContext == null) {
            return;
        }

        com.taobao.qianniu.qap.bridge.BridgeResult result = new com.taobao.qianniu.qap.bridge.BridgeResult();
        result.setErrorCode(isEnd ? "QAP_SUCCESS" : "QAP_FAILURE");
        if (isEnd) {
            callbackContext.onRequest(result);
        } else {
            callbackContext.onResponse(result);
        }
    }
}
