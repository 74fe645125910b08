package com.sc.lazada.im.qa.model;

import com.sc.lazada.alisdk.qap.module.ModuleUpdateQaCount;
import com.sc.lazada.im.ImConstants;
import com.sc.lazada.net.MtopHttpClient;
import com.sc.lazada.net.mtop.AbsMtopListener;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Loads the seller's unread Q&A count. The count goes to the callback, when one is given, and to
 * the Q&A count listeners.
 */
public class QaModel {

    public interface Callback {
        void loadQaCountResult(boolean success, int count);
    }

    private final Callback callback;

    public QaModel() {
        this(null);
    }

    public QaModel(Callback callback) {
        this.callback = callback;
    }

    public void loadQaUnread() {
        MtopHttpClient.requestAsyncPost(ImConstants.qaUnreadApi, new HashMap<String, String>(), new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String msg, JSONObject data) {
                int count = data == null ? 0 : data.optInt("count", 0);
                ModuleUpdateQaCount.getInstance().notifyQaCountUpdate(count);
                if (callback != null) {
                    callback.loadQaCountResult(true, count);
                }
            }

            @Override
            public void onResponseError(String api, String msg, JSONObject errorInfo) {
                if (callback != null) {
                    callback.loadQaCountResult(false, 0);
                }
            }
        });
    }
}
