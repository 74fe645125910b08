/*
 * Lets JS read data that WMLPrefetch has prefetched and start new prefetch requests. getData turns
 * the page URL into a match key and asks WMLPrefetch for it asynchronously. It answers JS from the
 * callback and then reports the outcome through commitPrefetch, which also happens when setting up
 * the fetch throws. requestData only forwards a URL and its params to WMLPrefetch.request. The
 * public static commitPrefetch sends url, status, handler and timing to the user-track service
 * when one is registered.
 */
package com.taobao.windmill.api.basic.prefetch;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weaver.prefetch.GetPrefetchCallback;
import com.taobao.weaver.prefetch.PrefetchRecord;
import com.taobao.weaver.prefetch.PrefetchResult;
import com.taobao.weaver.prefetch.WMLPrefetch;
import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.module.base.BridgeModule;
import com.taobao.windmill.module.base.BridgeResult;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.service.IWMLUserTrackService;

import java.util.HashMap;
import java.util.Map;

public class PrefetchBridge extends BridgeModule{

    @JSBridgeMethod
    public void getData(Map<String, Object> param, final JSInvokeContext call) {
        // Declared outside the try so the catch block can still report the key. It stays "" if the
        // failure happens before getMatchingUrl returns.
        String matcherUrl = "";
        try {
            JSONObject jsonObject = new JSONObject(param);
            String externalKey = jsonObject.getString("externalKey");
            String rawUrl = jsonObject.getString("url");

            // The key drops scheme and query. For example, a URL with host "m.shop" and path
            // "/item" gives "m.shop/item", and externalKey "k1" turns it into "m.shop/item#k1".
            matcherUrl = getMatchingUrl(rawUrl);
            if (!TextUtils.isEmpty(externalKey)) {
                matcherUrl += "#" + externalKey;
            }

            WMLPrefetch.getInstance().fetch(matcherUrl, new GetPrefetchCallback() {
                @Override
                public void onComplete(PrefetchResult result) {
                    // JS is answered first, and the stat is committed afterwards from the same
                    // callback.
                    call.success(result.data);
                    commitPrefetch(result);
                }

                @Override
                public void onError(PrefetchResult result) {
                    call.fail(result.record.getStatus());
                    commitPrefetch(result);
                }
            });
        } catch (Throwable throwable) {
            // Any throwable, such as a null url making Uri.parse fail, ends the call with
            // EXCEPTION. It also records an EXCEPT-stage entry carrying whatever key had been
            // built.
            call.finish(BridgeResult.EXCEPTION);

            PrefetchResult prefetchResult = new PrefetchResult();
            prefetchResult.record = new PrefetchRecord();
            prefetchResult.record.setUrl(matcherUrl);
            prefetchResult.record.setStage(PrefetchRecord.Stage.EXCEPT);
            commitPrefetch(prefetchResult);
        }
    }

    @JSBridgeMethod
    public void requestData(Map<String, Object> param, JSInvokeContext call) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            String url = jsonObject.getString("url");
            // A "params" value that is not a map throws ClassCastException, which the catch turns
            // into FAILED.
            Map<String, Object> paramMap = (Map<String, Object>) param.get("params");

            if (TextUtils.isEmpty(url)) {
                call.finish(BridgeResult.FAILED);
            } else {
                // Missing params are sent as an empty map, so request never receives null.
                if (paramMap == null) {
                    paramMap = new HashMap<>();
                }
                WMLPrefetch.getInstance().request(url,paramMap);
            }
        } catch (Throwable throwable) {
            call.finish(BridgeResult.FAILED);
        }
    }

    private String getMatchingUrl(String rawUrl) {
        Uri parse = Uri.parse(rawUrl);
        // The parts are joined as strings, so a missing host or path appears as "null" in the key.
        return parse.getHost() + parse.getPath();
    }

    public static void commitPrefetch(PrefetchResult result) {
        JSONObject eventArgument = new JSONObject();
        JSONObject eventTiming = new JSONObject();

        eventArgument.put("url", result.record.getUrl());
        eventArgument.put("status", result.record.getStatus().getCode());
        eventArgument.put("message", result.record.getStatus().getMsg());
        eventArgument.put("handler", result.record.getHandler());

        eventTiming.put("requestTime", Long.valueOf(result.record.getRequestTime()));
        eventTiming.put("readTime", Long.valueOf(result.record.getReadTime()));
        // Without a registered user-track service, the event is built but not sent.
        if (WMLServiceManager.getService(IWMLUserTrackService.class) != null) {
            WMLServiceManager.getService(IWMLUserTrackService.class)
                    .trackStat("Windmill", "PrefetchDataTiming", eventArgument, eventTiming);
        }
    }
}
