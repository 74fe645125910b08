/*
 * Reports connectivity: a static check usable with any context, and the QAPNetwork getNetworkType
 * call, which sends and returns a JSON map of connection state and type.
 */
package com.taobao.qianniu.qap.bridge.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.BridgePlugin;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.QAPPluginAnno;

/**
 * Network state ("QAPNetwork").
 */
public class QAPNetworkApi extends BridgePlugin {

    /**
     * Returns false when the service or the active network is missing, so having no network counts
     * as disconnected.
     */
    public static boolean checkNetworkStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @QAPPluginAnno(runOnUIThread = false)
    public Object getNetworkType(String param, CallbackContext callbackContext) {
        ConnectivityManager cm = (ConnectivityManager) getRealContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        JSONObject data = new JSONObject();
        data.put("isConnected", info != null && info.isConnected());
        // Any non-Wi-Fi type, such as Ethernet, is reported as mobile, and no active network gives
        // none; type comes from the network info regardless of isConnected, so wifi can appear
        // with isConnected false.
        data.put("type", info == null ? "none" : (info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile"));
        BridgeResult result = new BridgeResult();
        result.setData(data);
        callbackContext.onRequest(result);
        return result.getResult();
    }
}
