/*
 * Sends outgoing data over ACCS. a(data) turns the item into an ACCSManager.AccsRequest that
 * carries the current user ID, service id, payload bytes, data id, target and an optional host
 * URL, and sends it through the ACCS client named "lazada". sendRequest builds a parameter map
 * keyed by service_id, merges in any extra entries, and passes the map with the target and code to
 * the inherited b method.
 */
package com.sc.lazada.livestream.powermsg;

import android.text.TextUtils;
import android.util.Log;

import com.sc.lazada.log.AppLog;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsException;
import com.taobao.tao.messagekit.core.MsgEnvironment;
import com.taobao.tao.messagekit.core.utils.MsgLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class AccsMessageSender extends com.taobao.tao.messagekit.base.a.a_2 {

    public final static String TAG = "a";

    private final static String accsClientName = "lazada";

    @Override
    public void a(a_3 data) {
        AppLog.i(TAG, "sendData serviceId:" + data.serviceId + " dataId:" + data.dataId);
        ACCSClient accsClient = null;
        try {
            // If this lookup throws, accsClient stays null; the request below is still built, but
            // the null check before sending skips it.
            accsClient = ACCSClient.getAccsClient(accsClientName);
        } catch (AccsException e) {
            e.printStackTrace();
        }
        ACCSManager.AccsRequest accsRequest = new ACCSManager.AccsRequest(MsgEnvironment.getUserId() + "", data.serviceId, data.getBytes(), data.dataId);
        accsRequest.setTarget(data.getTarget());
        try {
            // The host is set only when the string is non-empty; a malformed URL is logged and the
            // request goes out with no host set.
            if (!TextUtils.isEmpty(data.host)) {
                accsRequest.setHost(new URL(data.host));
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            MsgLog.e(TAG, e);
        }
        if (accsClient != null) {
            accsClient.sendRequest(accsRequest);
        }
    }

    public void sendRequest(String targetName, String bizId, int code, Map<String, Object> extendMap) {
        Map<String, Object> map = new HashMap<>();
        // service_id is put before putAll, so an extendMap entry with the same key replaces bizId.
        map.put("service_id", bizId);
        if (extendMap != null) {
            map.putAll(extendMap);
        }
        b(targetName, code, map);
        Log.d(TAG, "RequestNet accs onSendData code:" + code);
    }
}
