/*
 * Stand-in for the message SDK's MessageBoxService (no registry serves it): the message-box push switches: reads and updates them through the app's listSwitch / updateSwitch APIs (reply data: {"result":[{switchType,status,pushStatus,version}]}) and keeps the last list for getPushStatusBySwitchType.
 */
package com.taobao.message.common.inter.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.common.inter.service.listener.GetResultCacheListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageSettingDO;
import com.taobao.message.kit.network.RemoteApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageBoxService {
    private final String identifier;
    private volatile List<MessageSettingDO> lastSettings;

    public MessageBoxService(String identifier) {
        this.identifier = identifier;
    }

    public void getMessageSettingPushSwitchData(final GetResultCacheListener<List<MessageSettingDO>, Object> listener,
                                                CallContext callContext) {
        if (lastSettings != null) {
            listener.onCache(lastSettings, null);
        }
        boolean sent = RemoteApi.request("message_setting_list_switch_api_key", new HashMap<String, Object>(), new RemoteApi.Callback() {
            @Override
            public void onResult(boolean success, String retCode, JSONObject data) {
                reply(success, retCode, data, listener);
            }
        });
        if (!sent) {
            listener.onError("-1", "list switch api not registered", null);
        }
    }

    public void switchMessageSettingData(String switchType, boolean pushStatus, long version,
                                         final GetResultCacheListener<List<MessageSettingDO>, Object> listener,
                                         CallContext callContext) {
        Map<String, Object> data = new HashMap<>();
        data.put("switchType", switchType);
        data.put("pushStatus", pushStatus);
        data.put("version", version);
        boolean sent = RemoteApi.request("message_setting_switch_api_key", data, new RemoteApi.Callback() {
            @Override
            public void onResult(boolean success, String retCode, JSONObject data) {
                reply(success, retCode, data, listener);
            }
        });
        if (!sent) {
            listener.onError("-1", "switch api not registered", null);
        }
    }

    public boolean getPushStatusBySwitchType(String switchType, boolean defaultValue, CallContext callContext) {
        List<MessageSettingDO> settings = lastSettings;
        if (settings != null) {
            for (MessageSettingDO s : settings) {
                if (switchType != null && switchType.equals(s.switchType)) {
                    return s.pushStatus;
                }
            }
        }
        return defaultValue;
    }

    private void reply(boolean success, String retCode, JSONObject data,
                       GetResultCacheListener<List<MessageSettingDO>, Object> listener) {
        if (!success) {
            listener.onError(retCode, "request failed", null);
            return;
        }
        List<MessageSettingDO> list = new ArrayList<>();
        JSONArray array = data == null ? null : data.getJSONArray("result");
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                list.add(JSON.toJavaObject(array.getJSONObject(i), MessageSettingDO.class));
            }
        }
        lastSettings = list;
        listener.onSuccess(list, null);
    }
}
