/*
 * Turns the ad API reply into a list of AdItem objects and hands it to the OnLazadaMtopCallback
 * given at construction. Success parses each element of the "result" array into an AdItem, and
 * errors forward retType and ret. Both paths reach the callback only through AppContext.post, and
 * only when a callback is set; the callback field is inherited from AbsMtopListener.
 */
package com.sc.lazada.platform.ad;

import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.net.mtop.AbsMtopListener;
import com.sc.lazada.net.mtop.OnLazadaMtopCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: app开屏广告监听器
 */

public class AdMtopListener extends AbsMtopListener {

    public AdMtopListener(OnLazadaMtopCallback LazadaCallback) {
        mLazadaCallback = LazadaCallback;
    }

    @Override
    public void onResponseSuccess(String retType, String ret, JSONObject data) {
        // A success always produces a list, which is empty when data is null or has no "result"
        // array, and AdPresenterImpl then caches that empty list.
        final List<AdItem> items = new ArrayList<>();
        if (data != null) {
            JSONArray jsonArray = data.optJSONArray("result");
            if (jsonArray != null) {
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject item = jsonArray.optJSONObject(i);
                    // localPath stays unset here; AdPresenterImpl derives it from srcUrl.
                    AdItem obj = new AdItem();
                    obj.id = item.optString("id");
                    obj.action = item.optString("action");
                    obj.description = item.optString("description");
                    obj.startDate = item.optString("startDate");
                    obj.endDate = item.optString("endDate");
                    obj.duration = item.optString("duration");
                    obj.srcUrl = item.optString("srcUrl");
                    obj.type = item.optString("type");
                    items.add(obj);

                }
            }
        }

        if (mLazadaCallback != null) {
            // items is final so the posted Runnable can capture it.
            AppContext.post(new Runnable() {
                @Override
                public void run() {
                    mLazadaCallback.onResponseSuccess(items);
                }
            });
        }
    }

    @Override
    public void onResponseError(final String retType, final String ret, JSONObject data) {
        // The error data object is ignored; only retType and ret reach the callback.
        if (mLazadaCallback != null) {
            AppContext.post(new Runnable() {
                @Override
                public void run() {
                    mLazadaCallback.onResponseFailure(retType, ret);
                }
            });
        }
    }
}
