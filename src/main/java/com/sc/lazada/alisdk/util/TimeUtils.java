/*
 * Estimates server time from a stored offset between server and device clocks, kept in the default
 * PreferenceStore with the local time of the last sync. syncServerTime refreshes both through the
 * mtop getTimestamp call, and getServerTime starts a refresh when the last sync is an hour old or
 * more, then adds the offset to the local clock.
 */
package com.sc.lazada.alisdk.util;

import android.util.Log;

import com.sc.lazada.kit.context.AppContext;
import com.sc.lazada.kit.preference.PreferenceStore;
import com.sc.lazada.net.StorageUtils;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class TimeUtils {

    public static final String SYNC_TIME_KEY = "sync_time";

    public static final String SYNC_TIME_INTERVAL_KEY = "sync_time_interval";

    private static final long ONE_HOUR_MILLIS = 60 * 60 * 1000;

    public static void syncServerTime() {
        // mtop.common.getTimestamp
        StorageUtils.MtopClientCompat.requestPost("mtop.common.getTimestamp", new HashMap<String, String>(), new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                Log.v("TimeUtils", "服务器时间失败");
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if (mtopResponse != null && mtopResponse.isApiSuccess()) {
                    JSONObject jo = mtopResponse.getDataJsonObject();
                    if (jo != null) {
                        // Stored before "t" is checked, so a response without a usable timestamp
                        // still postpones the next sync for an hour.
                        PreferenceStore.getDefaultPreferences().putLong(SYNC_TIME_KEY, System.currentTimeMillis());
                        // optLong gives 0 when "t" is missing or not numeric, which leaves the old
                        // offset in place.
                        long serverTime = jo.optLong("t");
                        if (serverTime == 0L) {
                            return;
                        }
                        // Example: server 1000500 and device 1000000 give an offset of +500 ms.
                        long timeInterval = serverTime - System.currentTimeMillis();
                        Log.v("TimeUtils", "服务器时间：" + serverTime + " 间隔：" + timeInterval);
                        PreferenceStore.getDefaultPreferences().putLong(SYNC_TIME_INTERVAL_KEY, timeInterval);
                    }
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {

            }
        });
    }

    public static long getServerTime() {
        // In test environments or debug mode the offset is skipped and the device clock is
        // returned.
        if (AppContext.isTestEnv() || AppContext.isDebug()) {
            Log.v("TimeUtils", "developer 模式下使用本地时间");
            return System.currentTimeMillis();
        }
        long timeStamp = PreferenceStore.getDefaultPreferences().getLong(SYNC_TIME_KEY, 0) ;
        // With no stored sync time the default 0 makes the gap huge, so the first call starts a
        // sync.
        long gap = System.currentTimeMillis() - timeStamp;
        if (gap >= ONE_HOUR_MILLIS) {
            Log.v("TimeUtils", "同步服务器时间");
            syncServerTime();
        }

        // Uses the offset stored at this point, 0 if none; a sync started above changes the result
        // only once its onSuccess has stored a new offset.
        long time = System.currentTimeMillis() + PreferenceStore.getDefaultPreferences().getLong(SYNC_TIME_INTERVAL_KEY, 0) ;
        Log.v("TimeUtils", "准确时间：" + time);

        return time;
    }
}
