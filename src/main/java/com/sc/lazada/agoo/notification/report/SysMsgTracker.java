/*
 * Builds and commits "Page_sysmsg" tracking events for push arrival, click and delete, and for
 * taps in the message list. Every event starts with device id, model and app version from
 * commonParams, adds its own fields, and then sets log_step; opens and deletes also add open_time
 * from server time. Push events read a receive time that putReceiveTime has stamped into the
 * intent beforehand. In buildTrackParams, the notifylog JSON fields are merged last, so a key
 * there overrides receive_time or agoo_time. The commit methods add log_step afterwards, so
 * log_step always ends up as the event's own value.
 */
package com.sc.lazada.agoo.notification.report;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.agoo.notification.model.AgooMessage;
import com.sc.lazada.agoo.notification.model.AgooMessageExts;
import com.sc.lazada.alisdk.ut.UTTrackUtils;
import com.sc.lazada.alisdk.util.TimeUtils;
import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.env.EnvConfig;
import com.sc.lazada.kit.util.StringUtils2;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

/**
 * sysmsg page tracker
 */

public class SysMsgTracker {

    //push
    public static final String PAGE_NAME = "Page_sysmsg";
    public static final String PUSH_EVENT = "sysmsg_push";
    public static final String PUSH_CLICK_EVENT = "sysmsg_push_click";
    public static final String PUSH_DELETE_EVENT = "sysmsg_push_delete";
    public static final String MESSAGE_LIST_CLICK_EVENT = "sysmsg_message_list_click";

    public static final String RECEIVE_TIME_KEY = "receive_time";
    public static final String AGOO_TIME_KEY = "agoo_time";

    /**
     * Stores the current server time as a long under "receive_time". A null intent is ignored.
     */
    public static void putReceiveTime(Intent intent) {
        if (intent != null) {
            intent.putExtra(RECEIVE_TIME_KEY, TimeUtils.getServerTime());
        }
    }

    /**
     * Returns 0 when the bundle is null or holds no receive time.
     */
    public static long getReceiveTime(Bundle bundle) {
        if (bundle != null) {
            return bundle.getLong(RECEIVE_TIME_KEY, 0);
        }
        return 0;
    }

    public static Map<String, String> buildTrackParams(AgooMessage agooMessage, Bundle bundle) {
        Map<String, String> trackData = new HashMap<>();
        trackData.putAll(commonParams());
        trackData.put(RECEIVE_TIME_KEY, String.valueOf(getReceiveTime(bundle)));
        // Unlike getReceiveTime, this line requires a non-null bundle. A missing "trace" key gives
        // "0".
        trackData.put(AGOO_TIME_KEY, String.valueOf(bundle.getLong("trace", 0)));
        if (agooMessage != null && agooMessage.getBody() != null) {
            AgooMessageExts exts = agooMessage.getBody().getExts();
            if (exts != null) {
                trackData.putAll(parseJsonParams(exts.getNotifylog()));
            }
        }
        return trackData;
    }

    public static void commitArrive(AgooMessage agooMessage, Bundle bundle) {
        Map<String, String> params = buildTrackParams(agooMessage, bundle);
        params.put("log_step", PUSH_EVENT);
        UTTrackUtils.commitClickEvent(PAGE_NAME, PUSH_EVENT, params);
    }

    public static void commitClick(AgooMessage agooMessage, Bundle bundle) {
        Map<String, String> params = buildTrackParams(agooMessage, bundle);
        params.put("log_step", PUSH_CLICK_EVENT);
        params.put("open_time", String.valueOf(TimeUtils.getServerTime()));
        UTTrackUtils.commitClickEvent(PAGE_NAME, PUSH_CLICK_EVENT, params);
    }

    public static void commitDelete(AgooMessage agooMessage, Bundle bundle) {
        Map<String, String> params = buildTrackParams(agooMessage, bundle);
        params.put("log_step", PUSH_DELETE_EVENT);
        params.put("open_time", String.valueOf(TimeUtils.getServerTime()));
        UTTrackUtils.commitClickEvent(PAGE_NAME, PUSH_DELETE_EVENT, params);
    }


    /**
     * Empty params skip parsing, so in that case no log_time is added.
     */
    public static void commitMessageListClick(String params) {
        Map<String, String> trackData = new HashMap<>();
        trackData.putAll(commonParams());
        if (StringUtils2.isNotEmpty(params)) {
            trackData.putAll(parseJsonParams(params));
        }
        trackData.put("log_step", MESSAGE_LIST_CLICK_EVENT);
        trackData.put("open_time", String.valueOf(TimeUtils.getServerTime()));
        UTTrackUtils.commitClickEvent(PAGE_NAME, MESSAGE_LIST_CLICK_EVENT, trackData);
    }

    /**
     * The params string is stored raw, not parsed. It uses the same event name and log_step as a
     * list click and differs only by the from_thirdNotifyClicked key.
     */
    public static void commitThirdNotifyClick(String params) {
        Map<String, String> trackData = new HashMap<>();
        trackData.putAll(commonParams());
        trackData.put("log_step", MESSAGE_LIST_CLICK_EVENT);
        trackData.put("open_time", String.valueOf(TimeUtils.getServerTime()));
        trackData.put("from_thirdNotifyClicked", params);
        UTTrackUtils.commitClickEvent(PAGE_NAME, MESSAGE_LIST_CLICK_EVENT, trackData);
    }

    /**
     * Each value passes through String.valueOf, so nested objects become their JSON text and null
     * values become "null". log_time is added whenever parsing does not throw; on an exception the
     * map is returned without it.
     */
    public static Map<String, String> parseJsonParams(String jsonParams) {
        final Map<String, String> map = new HashMap<>();
        try {
            JSONObject jsonObject = JSON.parseObject(jsonParams);
            if (jsonObject != null) {
                for (Map.Entry<String, Object> entry : jsonObject.entrySet()) {
                    map.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
            map.put("log_time", String.valueOf(TimeUtils.getServerTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Builds a fresh map on each call, so callers may modify it freely.
     */
    private static Map<String, String> commonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("device_id", UTDevice.getUtdid(AppContext.getContext()));
        params.put("device_name", Build.MODEL);
        params.put("app_version", EnvConfig.getEnvProperties().getVersionName());
        return params;
    }

}
