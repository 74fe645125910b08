/*
 * Fetches dashboard metrics for the signed-in user and turns the JSON reply into a DashboardData
 * for the grid. loadData builds a request from the country language code and the user id, then
 * posts it to the endpoint held in the api field. That field can be changed through setApi and is
 * read on each request. Cached and network replies are parsed the same way. The result goes back
 * through the IDashCallback given at construction: success with the parsed data, or failure with
 * an empty DashboardData.
 */
package com.sc.lazada.component.dashboard.common;

import com.sc.lazada.component.dashboard2.IDashCallback;
import com.sc.lazada.component.dashboard2.IGridModel;
import com.sc.lazada.component.dashboard2.sub.DataSection;
import com.sc.lazada.kit.impl.CountryConfig;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopCacheResultListener;
import com.sc.lazada.platform.login.LoginModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonDashboardModel implements IGridModel {

    private IDashCallback callback;
    /**
     * Endpoint used by each loadData call. setApi replaces it, which affects only requests started
     * afterwards.
     */
    private String api = "mtop.lazada.lsms.index.metrics";
    private static String TAG = "CommonDashboardModel";

    public CommonDashboardModel(IDashCallback callback) {
        this.callback = callback;
    }

    @Override
    public void loadData(int position) {
        // Neither position nor the extra data string is read in this model, so every call issues
        // the same request.
        loadData(position, null);
    }

    @Override
    public void loadData(int position, String data) {
        Map<String, String> params = new HashMap<>(2);
        params.put("language", CountryConfig.getLanguageCode());
        params.put("userId", LoginModule.getInstance().getUserId());

        // A cached result is passed straight to onResponseSuccess under the source "cache", so it
        // reaches the callback as a success, just like a network reply.
        StorageUtils.MtopClientCompat.requestPostOrCache(api, params, true, new AbsMtopCacheResultListener() {

            @Override
            public void onCache(JSONObject response) {
                onResponseSuccess("cache", "cache result", response);
            }

            @Override
            public void onResponseSuccess(String source, String apiName, JSONObject response) {
                // A missing response, model, redirect or items array leaves the matching fields
                // unset instead of failing. For example, a reply without "model" still reaches the
                // callback as a success with an empty DashboardData, which the view treats as
                // nothing to show.
                DashboardData data = new DashboardData();
                List<DataSection.DataItem> items = new ArrayList<DataSection.DataItem>();
                if (null != response) {
                    JSONObject jsonObjectData = response.optJSONObject("model");
                    if (null != jsonObjectData) {
                        data.setTitle(jsonObjectData.optString("title"));
                        data.setDate(jsonObjectData.optString("date"));
                        JSONObject redirectJson = jsonObjectData.optJSONObject("redirect");
                        if (null != redirectJson) {
                            DashboardData.DashboardRedirect redirect = new DashboardData.DashboardRedirect();
                            redirect.setText(redirectJson.optString("text"));
                            redirect.setUrl(redirectJson.optString("url"));
                            data.setRedirect(redirect);
                        }
                        JSONArray jsonArray = jsonObjectData.optJSONArray("items");
                        if (null != jsonArray) {
                            int length = jsonArray.length();
                            for (int i = 0; i < length; i++) {
                                // Entries that are not objects come back null and are skipped, so
                                // the item count can be lower than the array length.
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                if (null != jsonObject) {
                                    DataSection.DataItem item = new DataSection.DataItem();
                                    item.name = jsonObject.optString("name");
                                    item.text = jsonObject.optString("text");
                                    item.value = jsonObject.optString("value");
                                    item.url = jsonObject.optString("url");
                                    items.add(item);
                                }
                            }
                            data.setItems(items);
                        }
                    }
                }
                if (null != callback) {
                    callback.onGridDataCallback(true, data);
                }
            }

            @Override
            public void onResponseError(String source, String apiName, JSONObject response) {
                if (null != callback) {
                    // Failure reports a new empty DashboardData rather than null, so receivers can
                    // always cast it.
                    callback.onGridDataCallback(false, new DashboardData());
                }
            }
        });
    }

    @Override
    public void setApi(String api) {
        this.api = api;
    }
}
