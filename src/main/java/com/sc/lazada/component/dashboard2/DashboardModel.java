/*
 * Fetches the dashboard series from an Mtop API or its cache and reports it to an IDashCallback as
 * DashboardItem objects keyed by position. Live and cached payloads go through the same parsing of
 * model.values. A null map signals an error.
 */
package com.sc.lazada.component.dashboard2;

import com.sc.lazada.common.ui.mvp.IModel;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopCacheResultListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardModel implements IModel {
    
    private String api = "mtop.lazada.lsms.index.dashboard2";
    private IDashCallback callback;

    public DashboardModel (IDashCallback callback) {
        this.callback = callback;
    }

    /**
     * Replaces the endpoint name used by later loadData calls.
     */
    public void setApi(String api) {
        this.api = api;
    }
    
    @Override
    public void loadData(int pageNum) {
        // The request runs inside a Runnable handed to LazadaCoreJob under a job name, unlike
        // TodayRevenueModel, which requests directly.
        StorageUtils.LazadaCoreJob.post(new Runnable() {
            @Override
            public void run() {
                StorageUtils.MtopClientCompat.requestPostOrCache(api, null, true, new AbsMtopCacheResultListener() {
                    @Override
                    public void onResponseSuccess(final String requestId, String seqId, JSONObject data) {
                        // Built even when data, model or values is missing, so the callback then
                        // gets an empty map rather than null.
                        final Map<String, DashboardItem> map = new HashMap<String, DashboardItem>();
                        if(data != null) {
                            JSONObject model = data.optJSONObject("model");
                            if(model != null) {
                                JSONArray values = model.optJSONArray("values");
                                if(values != null) {
                                    for(int i=0; i<values.length(); i++){
                                        JSONObject value = values.optJSONObject(i);
                                        if(value != null){
                                            DashboardItem item = new DashboardItem();
                                            // Keys are 1-based array positions, not JSON fields. A
                                            // non-object element is skipped but still uses its
                                            // number, so keys can have gaps such as "1", "3".
                                            item.key = String.valueOf(i + 1);
                                            // optString returns an empty string for an absent
                                            // field.
                                            item.value = value.optString("value");
                                            item.time = value.optString("time");
                                            map.put(item.key, item);
                                        }
                                    }
                                }
                            }
                        }
                        if (callback != null){
                            callback.onDashboardDataCallback(map);
                        }
                    }
    
                    @Override
                    public void onResponseError(String requestId, String seqId, JSONObject data) {
                        if (callback != null){
                            callback.onDashboardDataCallback(null);
                        }
                    }
    
                    @Override
                    public void onCache(JSONObject data) {
                        // Cached JSON is parsed exactly like a live response, with placeholder
                        // request and sequence ids.
                        onResponseSuccess("cache", "cache result", data);
                    }
                });
            }
        }, "TodayRevnueModel");
    }
    
    private static final String FILE_NAME = "dashboard";
}
