/*
 * Fetches the metric status list and turns its JSON into DataSection objects for DataPresenter.
 * loadData sends a POST with no parameters through the cache-aware client. A cached reply and a
 * network reply both go through the parser in onResponseSuccess. The parsed list or the error goes
 * to the presenter given at construction.
 */
package com.sc.lazada.component.dashboard2.sub;

import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopCacheResultListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataModel implements IAddDataModel{
    private final static String URL = "mtop.lazada.lsms.metrics.getStatus";
    private final static String KEY = "model";
    private final static String NAME = "name";
    private final static String ON = "on";
    private final static String ARRARY = "array";
    private final static String TEXT = "text";

    private DataPresenter presenter;

    public DataModel(DataPresenter p) {
        presenter = p;
    }

    @Override
    public void loadData(int type) {
        StorageUtils.MtopClientCompat.requestPostOrCache(URL, null, true, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseSuccess(String api, String ret, JSONObject data) {
                // Stays empty when there is no data or no "model" array, and an empty list is
                // still delivered as a success, not an error.
                List<DataSection> toDate = new ArrayList<DataSection>();
                if (data != null) {
                    JSONArray array = data.optJSONArray(KEY);
                    if (array != null) {
                        int len = array.length();
                        for (int i=0; i<len; i++) {
                            JSONObject path = array.optJSONObject(i);
                            if (path != null) {
                                // Example:
                                // {"model":[{"name":"a","text":"A","array":[{"name":"x","on":true}]},{"name":"b"}]}
                                // gives one section "a" holding item x switched on; "b" has no
                                // array and is dropped.
                                JSONArray childArray = path.optJSONArray(ARRARY);
                                DataSection section = new DataSection();
                                section.name = path.optString(NAME);
                                section.text = path.optString(TEXT);
                                // A section is kept only when it has an "array" field; an empty
                                // array keeps it with no items.
                                if (childArray != null) {
                                    int childLen = childArray.length();
                                    for (int j=0; j<childLen; j++) {
                                        JSONObject artical = childArray.optJSONObject(j);
                                        if (artical != null) {
                                            DataSection.DataItem item = new DataSection.DataItem();
                                            // Missing keys give empty strings and false, since
                                            // optString and optBoolean return defaults instead of
                                            // throwing.
                                            item.name = artical.optString(NAME);
                                            item.text = artical.optString(TEXT);
                                            item.on = artical.optBoolean(ON);
                                            section.arrary.add(item);
                                        }
                                    }
                                    toDate.add(section);
                                }
                            }
                        }
                    }
                }
                // With a null presenter the parsed list is discarded.
                if (presenter != null) {
                    presenter.onDataLoaded(toDate);
                }
            }

            @Override
            public void onResponseError(String api, String ret, JSONObject data) {
                if (presenter != null) {
                    presenter.onDataError();
                }
            }

            @Override
            public void onCache(JSONObject cacheData) {
                // Cached JSON takes the same parsing path, reported with api "cache".
                onResponseSuccess("cache", "cache result", cacheData);
            }
        });
    }
}
