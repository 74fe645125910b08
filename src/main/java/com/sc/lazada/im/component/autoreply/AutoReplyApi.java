/*
 * Fetches the logged-in user's auto-reply settings and posts edited settings back. loadAutoReplies
 * sends a request that may also be answered from cache. Both the cached and the network payload go
 * through one parser, which turns the model array into a map keyed by event code and hands it to
 * the AutoReplyCallback given in the constructor. saveAutoReplies posts a form map and reports the
 * outcome on the local event bus as a saving message carrying "success" or "fail". That dispatch
 * is handed to AppContext.post instead of running inside the network listener.
 */
package com.sc.lazada.im.component.autoreply;

import android.text.TextUtils;

import com.sc.lazada.core.event.LocalEventBus;
import com.sc.lazada.core.event.LocalMessage;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopCacheResultListener;
import com.sc.lazada.net.mtop.AbsMtopListener;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoReplyApi {
    /**
     * Receives the parsed map; when it is null, parsed results are dropped without error.
     */
    private AutoReplyCallback callback;
    /**
     * 存储自动回复数据的文件
     */
    private final String FILE_NAME;

    public AutoReplyApi(AutoReplyCallback callback1) {
        callback = callback1;
        // The user id is read once, at construction, so each instance is tied to the account that
        // was logged in when it was created.
        FILE_NAME = "imauto_" + AppContext.getLoginInterface().getUserId();
    }

    public void loadAutoReplies() {
        StorageUtils.MtopClientCompat.requestPostOrCache("mtop.lazada.lsms.im.autoreply.get", null, true, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseSuccess(String apiName, String message, JSONObject data) {
                // Stays null when the payload is null, and in that case the callback is not
                // invoked at all.
                HashMap<String, HashMap<String, String>> model = null;
                if (data != null) {
                    model = new HashMap<>();
                    JSONArray items = data.optJSONArray("model");
                    if (items != null) {
                        int len = items.length();

                        for (int i = 0; i < len; i++) {
                            JSONObject eventModel = items.optJSONObject(i);
                            if (eventModel == null) {
                                continue;
                            }
                            // Entries with a missing or empty event code are skipped; a repeated
                            // code overwrites the earlier entry because HashMap.put replaces the
                            // value.
                            String eventCode = eventModel.optString("eventCode");
                            if (TextUtils.isEmpty(eventCode)) {
                                continue;
                            }
                            HashMap<String, String> eventModelhash = new HashMap<>();
                            // optString always yields a string, so an entry {eventCode:"a",
                            // switchOn:true, value:"hi"} becomes "a" -> {isSwitchOn:"true",
                            // value:"hi"}, and a missing key becomes an empty string.
                            eventModelhash.put("isSwitchOn", eventModel.optString("switchOn"));
                            eventModelhash.put("value", eventModel.optString("value"));
                            model.put(eventCode, eventModelhash);
                        }
                        // Runs whenever the payload has a model array, even if every entry was
                        // skipped, so listeners can receive an empty map.
                        if (callback != null) {
                            callback.onAutoReply(model);
                        }
                    }
                }
            }

            @Override
            public void onResponseError(String apiName, String message, JSONObject data) {
            }

            @Override
            public void onCache(JSONObject data) {
                // Cached payloads reuse the success parser, so a cached copy reaches the callback
                // in exactly the same shape as a network reply.
                onResponseSuccess("cache", "cache result", data);
            }
        });
    }

    public void saveAutoReplies(HashMap<String, String> data) {
        StorageUtils.MtopClientCompat.requestPost(
            "mtop.lazada.lsms.im.autoreply.batchsave",
            data,
            new AbsMtopListener() {
                @Override
                public void onResponseSuccess(String apiName, String message, JSONObject data) {
                    // Listeners on the bus must match the IM_SETTING_ME_SAVING type and compare
                    // the "success" or "fail" payload string to tell the outcomes apart.
                    AppContext.post(new Runnable() {
                        @Override
                        public void run() {
                            // 5: save auto reply result
                            LocalMessage localMessage = new LocalMessage(LocalMessage.IM_SETTING_ME_SAVING, "success");
                            LocalEventBus.getInstance().dispatchEvent(localMessage);
                        }
                    });
                }

                @Override
                public void onResponseError(String apiName, String message, JSONObject data) {
                    AppContext.post(new Runnable() {
                        @Override
                        public void run() {
                            LocalMessage localMessage = new LocalMessage(LocalMessage.IM_SETTING_ME_SAVING, "fail");
                            LocalEventBus.getInstance().dispatchEvent(localMessage);
                        }
                    });

                }
            });
    }

}
