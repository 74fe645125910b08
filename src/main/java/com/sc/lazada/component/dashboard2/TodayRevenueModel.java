/*
 * Requests today's revenue from an Mtop API or its cache and passes a TodayRevenueData to an
 * IDashCallback. Live and cached responses share one parsing path, and an error delivers null
 * instead.
 */
package com.sc.lazada.component.dashboard2;

import com.sc.lazada.common.ui.mvp.IModel;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopCacheResultListener;

import org.json.JSONObject;

public class TodayRevenueModel implements IModel {

    private String api = "mtop.lazada.lsms.index.revenue";
    private IDashCallback callback;
    
    public TodayRevenueModel(IDashCallback callback){
        this.callback = callback;
    }
    
    public void setApi(String api) {
        this.api = api;
    }

    @Override
    public void loadData(int pageNum) {
        // Called directly rather than through a background job, with false where DashboardModel
        // passes true.
        StorageUtils.MtopClientCompat.requestPostOrCache(api, null, false, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseSuccess(String requestId, String seqId, JSONObject data) {
                // Always created on success. If model is absent, the fields keep their defaults
                // (null strings, false). If model is present, missing keys read as empty strings
                // and false through optString and optBoolean.
                TodayRevenueData data1 = new TodayRevenueData();
                if(data != null) {
                    JSONObject model = data.optJSONObject("model");
                    if(model != null) {
                        data1.cycleCrc = model.optString("cycleCrc");
                        data1.increase = model.optBoolean("increase");
                        data1.value = model.optString("value");
                    }
                }
                if (callback != null) {
                    callback.onTodayDataCallback(data1);
                }
            }

            @Override
            public void onResponseError(String requestId, String seqId, JSONObject data) {
                if (callback != null){
                    callback.onTodayDataCallback(null);
                }
            }

            @Override
            public void onCache(JSONObject data) {
                // Cached JSON reuses the success path with placeholder ids.
                onResponseSuccess("cache", "cache result", data);
            }
        });
    }
    
    private static final String FILE_NAME = "revnuetoday";
}
