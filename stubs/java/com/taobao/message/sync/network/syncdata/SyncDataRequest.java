/*
 * Stand-in for the message SDK's SyncDataRequest (no registry serves it): the sync request (API, identity, data types and their last sync ids) as a connection request map.
 */
package com.taobao.message.sync.network.syncdata;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;

public class SyncDataRequest {
    public static final Integer SOURCE_VALUE_PASSIVE = 0;
    public static final Integer SOURCE_VALUE_ACTIVE = 1;

    private String apiName;
    private int namespace;
    private int accountType;
    private Map<String, Long> dataTypeIdMap;
    private Integer source;
    private String fetchSize;

    public void setAPI_NAME(String apiName) { this.apiName = apiName; }
    public void setNamespace(int namespace) { this.namespace = namespace; }
    public void setAccountType(int accountType) { this.accountType = accountType; }
    public void setDataTypeIdMap(Map<String, Long> map) { this.dataTypeIdMap = map; }
    public void setSource(Integer source) { this.source = source; }
    public void setFetchSize(String fetchSize) { this.fetchSize = fetchSize; }

    public Map<String, Object> toRequestMap() {
        Map<String, Object> data = new HashMap<>();
        data.put("namespace", namespace);
        data.put("accountType", accountType);
        data.put("dataTypeIdMap", dataTypeIdMap);
        data.put("source", source);
        data.put("fetchSize", fetchSize);
        Map<String, Object> params = new HashMap<>();
        params.put("apiName", apiName);
        params.put("apiVersion", "1.0");
        params.put("needEcode", false);
        params.put("needSession", true);
        params.put("requestMode", "post");
        params.put("requestData", JSON.toJSONString(data));
        return params;
    }
}
