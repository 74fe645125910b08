/*
 * Parses a dashboard response, from the network or from cache, into DashboardEntity objects and
 * hands the list to a callback through AppContext.post. Every entity takes the single URL found
 * under "model", and each item's "values" object is flattened into a key:value string. Errors
 * forward only the API name and version, and cached JSON goes through the same parse path as a
 * live reply.
 */
package com.sc.lazada.component.dashboard;

import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.net.mtop.AbsMtopCacheResultListener;
import com.sc.lazada.net.mtop.OnLazadaMtopCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MtopDashboardListener extends AbsMtopCacheResultListener {

    public MtopDashboardListener(OnLazadaMtopCallback mLazadaCallback) {
        // mLazadaCallback is the inherited field that both result paths check before posting.
        this.mLazadaCallback = mLazadaCallback;
    }

    @Override
    public void onResponseSuccess(String apiName, String version, JSONObject data) {
        // Created before any check, so a null response or one with no "model" still reaches the
        // callback, as an empty list.
        final List<DashboardEntity> list = new ArrayList<>();
        if (data != null) {
            JSONObject model = data.optJSONObject("model");
            if (model != null) {
                // optString returns an empty string when "url" is absent.
                String url = model.optString("url");
                JSONArray dataList = model.optJSONArray("data");
                // The length is read once; a missing "data" array gives zero iterations.
                for (int i = 0, length = dataList == null ? 0 : dataList.length(); i < length; i++) {
                    JSONObject object = dataList.optJSONObject(i);
                    DashboardEntity entity = new DashboardEntity();
                    entity.setCurrency(object.optString("currency"));
                    entity.setYesterday(object.optString("yesterday"));
                    entity.setYesterdayDate(object.optString("yesterdayDate"));
                    entity.setKeyId(object.optString("key"));
                    entity.setUrl(url);

                    JSONObject values = object.optJSONObject("values");
                    if (values != null) {
                        StringBuilder builder = new StringBuilder();
                        // Key order follows the JSONObject's own iteration order, which can differ
                        // from the order in the JSON text.
                        Iterator<String> it = values.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            // Non-string values come back as their string form, so a number 5
                            // becomes "5".
                            String valueStr = values.optString(key);
                            builder.append(key);
                            builder.append(":");
                            builder.append(valueStr);
                            builder.append(",");
                        }
                        entity.setValuesarray(builder.toString());
                    }

                    list.add(entity);
                }
            }
        }

        if (mLazadaCallback != null) {
            // Delivery is queued, not run inline, so the callback runs after this method returns.
            AppContext.post(new Runnable() {
                @Override
                public void run() {
                    mLazadaCallback.onResponseSuccess(list);
                }
            });
        }
    }

    @Override
    public void onResponseError(final String apiName, final String version, final JSONObject data) {
        if (mLazadaCallback != null) {
            AppContext.post(new Runnable() {
                @Override
                public void run() {
                    mLazadaCallback.onResponseFailure(apiName, version);
                }
            });
        }
    }

    @Override
    public void onCache(JSONObject object) {
        // Cached JSON is parsed as a live response; the "cache" labels fill the API name and
        // version, which the success path does not read.
        onResponseSuccess("cache","cache result",object);
    }
}
