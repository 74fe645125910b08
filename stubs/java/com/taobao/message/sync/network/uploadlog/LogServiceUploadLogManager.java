/*
 * Stand-in for the message SDK's LogServiceUploadLogManager (no registry serves it): reports received sync ids and ACCS data ids through the app's uploadLog API.
 */
package com.taobao.message.sync.network.uploadlog;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.network.RemoteApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogServiceUploadLogManager {
    public static void uploadSync(List<String> syncIds, Object extra) {
        upload("sync", syncIds == null ? "" : android.text.TextUtils.join(",", syncIds));
    }

    public static void uploadAccs(String dataId) {
        upload("accs", dataId);
    }

    private static void upload(String type, String ids) {
        Map<String, Object> data = new HashMap<>();
        data.put("type", type);
        data.put("ids", ids);
        RemoteApi.request("upload_log_service_api_key", data, new RemoteApi.Callback() {
            @Override
            public void onResult(boolean success, String retCode, JSONObject reply) {
            }
        });
    }
}
