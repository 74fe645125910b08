/*
 * Loads the metrics grid for the dashboard. It sends a POST, with a cache option, to a
 * configurable API, passing the current language and user id. Each object in the response's model
 * array becomes a DataSection.DataItem. A cached response goes through the same parsing as a
 * network response, so the callback can receive a list more than once per load. A failure reports
 * false with a null list.
 */
package com.sc.lazada.component.dashboard2;

import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.log.LogConstants;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopCacheResultListener;
import com.sc.lazada.component.dashboard2.sub.DataSection;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.platform.login.LoginModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardGridModel implements IGridModel{

    private static String TAG = "DashboardGridModel";
    private static final String FILE_NAME = "dashboardgrid";
    private IDashCallback callback;
    /**
     * Passed with every log call so that the log lines of one grid load can be grouped.
     */
    private int logId = 0;
    /**
     * The default endpoint. The presenter can replace it through setApi.
     */
    private String api = "mtop.lazada.lsms.index.metrics";

    public DashboardGridModel(IDashCallback cb) {
        callback = cb;
    }

    @Override
    public void loadData(int type) {

    }

    /**
     * Only the extra-argument form does any work. The type argument is tested for bit 1, and extra
     * is not read.
     */
    @Override
    public void loadData(int type,String extra){

        LazadaLog.infoTagged(LogConstants.LogCategory.HOME,TAG, "Pull Metrics");
        LazadaLog.printRaw(logId,TAG);
        boolean local = (type&1) != 0;
        Map<String,String> params = new HashMap<String, String>(2);
        params.put("language", CountryConfig.getCurrentLanguageName());
        params.put("userId", LoginModule.getInstance().getUserId());
        // The true flag and the cache listener let this request answer with stored data as well as
        // a live response.
        StorageUtils.MtopClientCompat.requestPostOrCache(api, params, true, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMessage, JSONObject data) {
                LazadaLog.logWithLevel(logId,LogConstants.LogCategory.HOME,TAG, "Pull Metrics Success");
                // The list is always created, so success with no data or no model array still
                // delivers an empty list, not null.
                List<DataSection.DataItem> list = new ArrayList<>();
                if(data != null){
                    JSONArray array = data.optJSONArray("model");
                    if(array != null){
                        int size = array.length();
                        for(int i=0;i<size;i++){
                            JSONObject object = array.optJSONObject(i);
                            // Null entries in the array are skipped, so the list can be shorter
                            // than the array.
                            if(object == null){
                                continue;
                            }
                            DataSection.DataItem item = new DataSection.DataItem();
                            // optString gives an empty string for a missing key, so every field of
                            // the item is non-null.
                            item.name = object.optString("name");
                            item.text = object.optString("text");
                            item.value = object.optString("value");
                            item.url = object.optString("url");
                            list.add(item);
                        }
                    }
                }
                // The callback is given the list without copying it. The presenter appends padding
                // items to this same list.
                if (callback != null) {
                    callback.onGridDataCallback(true, list);
                }

            }

            @Override
            public void onResponseError(String retCode, String retMessage, JSONObject responseData) {
                LazadaLog.logWithLevel(logId,LogConstants.LogCategory.HOME,TAG,"Pull Metrics Fail");
                LazadaLog.errorTagged(LogConstants.LogCategory.HOME,TAG, "Pull Metrics Fail retMsg:" + retMessage + " retCode:" + retCode);
                if(callback != null){
                    callback.onGridDataCallback(false,null);
                }
            }

            @Override
            public void onCache(JSONObject responseData) {
                // A cache hit is treated exactly like a success, with fixed placeholder codes for
                // the return code and message.
                onResponseSuccess("cache", "cache result", responseData);
            }
        });
    }

    @Override
    public void setApi(String api) {
        this.api = api;
    }

}
