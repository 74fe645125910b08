package com.sc.lazada.notice.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.kit.preference.PreferenceStore;
import com.sc.lazada.net.MtopHttpClient;
import com.sc.lazada.net.mtop.AbsMtopListener;
import com.sc.lazada.notice.domain.NoticeMessage;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Notices of one category: asked from the server by time window (newer than a start time, or
 * older than an end time, at most pageSize), kept per user and category, and read back newest
 * first.
 */
public class NoticeModel {

    private static final String API_NOTICE_LIST = "mtop.alibaba.iopnotify.message.my.get";

    public interface NoticeListCallback {
        void onLoadListSuccess(String categoryCode, List<NoticeMessage> list);

        void onLoadListError(String categoryCode, String errorCode, String errorMessage);
    }

    private final NoticeListCallback callback;

    public NoticeModel(NoticeListCallback callback) {
        this.callback = callback;
    }

    public void requestNotices(final String categoryCode, int pageSize, long startTime, long endTime) {
        HashMap<String, String> params = new HashMap<>();
        params.put("categoryCode", categoryCode);
        params.put("pageSize", String.valueOf(pageSize));
        params.put("startTime", String.valueOf(startTime));
        params.put("endTime", String.valueOf(endTime));
        MtopHttpClient.requestPost(API_NOTICE_LIST, params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                List<NoticeMessage> list = data == null ? null : JSON.parseArray(data.optString("model"), NoticeMessage.class);
                callback.onLoadListSuccess(categoryCode, list);
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                callback.onLoadListError(categoryCode, retCode, retMsg);
            }
        });
    }

    private static String key(String categoryCode) {
        return "k_notices_" + categoryCode;
    }

    private static List<NoticeMessage> load(String userId, String categoryCode) {
        String saved = PreferenceStore.getPreferences(userId).getString(key(categoryCode), null);
        List<NoticeMessage> list = TextUtils.isEmpty(saved) ? null : JSON.parseArray(saved, NoticeMessage.class);
        return list == null ? new ArrayList<NoticeMessage>() : list;
    }

    /**
     * Adds the notices to the stored ones of the category; a notice already stored (same id) is
     * replaced.
     */
    public void updateNotices(String userId, String categoryCode, List<NoticeMessage> notices) {
        Map<String, NoticeMessage> byId = new LinkedHashMap<>();
        for (NoticeMessage notice : load(userId, categoryCode)) {
            byId.put(notice.getNoticeId(), notice);
        }
        for (NoticeMessage notice : notices) {
            byId.put(notice.getNoticeId(), notice);
        }
        PreferenceStore.getPreferences(userId).putString(key(categoryCode), JSON.toJSONString(new ArrayList<>(byId.values())));
    }

    /**
     * The stored notices created before the given time, newest first, at most count.
     */
    public List<NoticeMessage> queryNotices(String userId, String categoryCode, long before, int count) {
        List<NoticeMessage> result = new ArrayList<>();
        for (NoticeMessage notice : load(userId, categoryCode)) {
            if (notice.getGmtCreate() < before) {
                result.add(notice);
            }
        }
        Collections.sort(result, new Comparator<NoticeMessage>() {
            @Override
            public int compare(NoticeMessage a, NoticeMessage b) {
                return Long.compare(b.getGmtCreate(), a.getGmtCreate());
            }
        });
        return result.size() > count ? new ArrayList<>(result.subList(0, count)) : result;
    }
}
