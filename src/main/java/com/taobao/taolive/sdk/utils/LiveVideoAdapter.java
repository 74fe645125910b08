package com.taobao.taolive.sdk.utils;

import com.taobao.adapter.ConfigAdapter;
import com.taobao.adapter.LogAdapter;
import com.taobao.adapter.MonitorAdapter;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

/**
 * What the live player reads and writes through: its switches from the config centre, its log
 * lines and statistics to the live SDK's log.
 */
public class LiveVideoAdapter implements ConfigAdapter, LogAdapter, MonitorAdapter {

    private static final String TAG = "LiveVideo";

    @Override
    public String getConfig(String group, String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(group, key, defaultValue);
    }

    @Override
    public void onLog(String tag, String message) {
        LiveLog.Logd(tag, message);
    }

    @Override
    public void commit(String module, String point, Map<String, String> dimensions, Map<String, Double> measures) {
        LiveLog.Logi(TAG, module + "." + point + " " + dimensions + " " + measures);
    }
}
