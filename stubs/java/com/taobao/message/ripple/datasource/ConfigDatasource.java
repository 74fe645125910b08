/*
 * Stand-in for the message SDK's ConfigDatasource (no registry serves it): chat settings from the app's getSettingsForSeller API (request key, bizType, subType, country, version; reply data: content).
 */
package com.taobao.message.ripple.datasource;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.kit.network.RemoteApi;
import com.taobao.message.orm_common.model.ConfigModel;

import java.util.HashMap;
import java.util.Map;

public class ConfigDatasource {
    public ConfigDatasource(String identifier) {
    }

    public void getConfig(String key, String bizType, String subType, String country, int version,
                          final GetResultListener<ConfigModel, Object> listener) {
        Map<String, Object> data = new HashMap<>();
        data.put("key", key);
        data.put("bizType", bizType);
        data.put("subType", subType);
        data.put("country", country);
        data.put("version", version);
        boolean sent = RemoteApi.request("get_confing_setting", data, new RemoteApi.Callback() {
            @Override
            public void onResult(boolean success, String retCode, JSONObject reply) {
                if (success && reply != null && reply.getString("content") != null) {
                    listener.onSuccess(new ConfigModel(reply.getString("content")), null);
                } else {
                    listener.onError(retCode, "get config failed", null);
                }
            }
        });
        if (!sent) {
            listener.onError("-1", "config api not registered", null);
        }
    }
}
