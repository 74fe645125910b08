/*
 * Loads the user's quick replies through a request that can answer from cache and pads the list to
 * at least six entries before handing it to the callback. It also saves an edited list to the
 * server, and on success writes the list to a per-user local file. The outcome of a save is
 * broadcast on the LocalEventBus. The cacheLoaded flag is shared between the cache callback and
 * deliverList. Until a cache result has been handled, an empty or failed response becomes six
 * placeholder strings. After that, a null result is dropped.
 */
package com.sc.lazada.im.component.quickreply;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.core.event.LocalEventBus;
import com.sc.lazada.core.event.LocalMessage;
import com.sc.lazada.im.ImResources;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.net.MtopHttpClient;
import com.sc.lazada.net.StorageUtils;
import com.sc.lazada.net.mtop.AbsMtopCacheResultListener;
import com.sc.lazada.net.mtop.AbsMtopListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuickReplyDataSource {

    private QuickReplyCallback callback;
    /**
     * The file name includes the user id read at construction, so each user's saved list goes to a
     * separate file.
     */
    private final String FILE_NAME;
    /**
     * Set only after the first cache result has been delivered. It changes how deliverList treats
     * null or empty input.
     */
    private boolean cacheLoaded;

    public QuickReplyDataSource(QuickReplyCallback callback) {
        this.callback = callback;
        FILE_NAME = "im_quick" + AppContext.getLoginInterface().getUserId();
    }

    private String getPath() {
        // Saved lists go to a "setting" folder under the cache directory.
        return StorageUtils.getCacheDirectoryPath() + "/setting";
    }

    public void loadQuickReplyList() {
        StorageUtils.MtopClientCompat.requestPostOrCache("mtop.lazada.lsms.im.quickreply.get",
                null, true,
                new AbsMtopCacheResultListener() {
                    @Override
                    public void onResponseSuccess(String funcName, String arg1, JSONObject model) {
                        List<String> quickReplyList = null;

                        if (model != null) {
                            // The reply strings come from the "value" field of each object in the
                            // "model" array. A missing array delivers null.
                            JSONArray quickReply = model.optJSONArray("model");

                            if (quickReply != null) {
                                quickReplyList = new ArrayList<>();
                                for (int i = 0; i < quickReply.length(); i++) {
                                    quickReplyList.add(quickReply.optJSONObject(i).optString("value"));
                                }
                                deliverList(quickReplyList);
                            } else {
                                deliverList(null);
                            }
                        } else {
                            deliverList(null);
                        }
                    }

                    @Override
                    public void onCache(JSONObject cacheOrError) {
                        // The cache result is parsed with the same code as a live response. The
                        // flag is set after delivery, so an empty cache still produces
                        // placeholders.
                        onResponseSuccess("cache", "cache result", cacheOrError);
                        cacheLoaded = true;
                    }

                    @Override
                    public void onResponseError(String funcName, String arg1, JSONObject errorInfo) {
                        // On error, null is delivered. That becomes six placeholders if no cache
                        // has loaded yet, and is dropped otherwise.
                        deliverList(null);
                    }
                });
    }
    
    private void deliverList(List<String> quickReplyList) {
        // Null or empty input becomes six placeholders while cacheLoaded is false. Once the flag
        // is true, a null list returns early, but an empty list goes on and is padded below.
        if ((quickReplyList == null || quickReplyList.size() == 0) && !cacheLoaded) {
            quickReplyList = new ArrayList<>();
            for (int idx = 0; idx < 6; idx++) {
                quickReplyList.add(AppContext.getContext().getString(ImResources.StringRes2.lazada_me_message));
            }
        }
        if (quickReplyList == null) {
            return;
        }
        //移除为空的数据
        Iterator<String> iterator = quickReplyList.iterator();
        while (iterator.hasNext()){
            String str = iterator.next();
            // Entries that are empty, or that hold only a pair of double-quote characters, are
            // removed.
            if (TextUtils.isEmpty(str) || "\"\"".equals(str)) {
                iterator.remove();
            }
        }
        
        //默认不足6的手动添加
        int missing = 6 - quickReplyList.size();
        for (int i = 0; i < missing; i++) {
            quickReplyList.add(AppContext.getContext().getString(ImResources.StringRes2.lazada_me_message));
        }
        
        // With a null callback, the prepared list is discarded.
        if (callback != null) {
            callback.onLoadQuickReplyList(quickReplyList);
        }
    }

    public void saveQuickReplies(List<String> quickReplyList) {
        final List<String> list = quickReplyList;
        HashMap<String, String> params = new HashMap<>();
        
        // The list is sent as a JSON array string under "json_str".
        params.put("json_str", JSON.toJSONString(quickReplyList));
        
        MtopHttpClient.requestAsyncPost("mtop.lazada.lsms.im.quickreply.batchsave", params,
                new AbsMtopListener() {
                    @Override
                    public void onResponseSuccess(String funcName, String arg1, JSONObject model) {
                        // The local file is written only after the server accepts the save; on
                        // error, nothing is stored.
                        StorageUtils.LazadaKitBean.writeObject(getPath(),FILE_NAME, list);

                        // Both outcomes dispatch IM_SETTING_ME_SAVING through AppContext.post,
                        // with "success" or "fail" as the value.
                        AppContext.post(new Runnable() {
                            @Override
                            public void run() {
                                LocalMessage localMessage = new LocalMessage(LocalMessage.IM_SETTING_ME_SAVING, "success");
                                LocalEventBus.getInstance().dispatchEvent(localMessage);
                            }
                        });
                    }

                    @Override
                    public void onResponseError(String funcName, String arg1, JSONObject errorInfo) {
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
