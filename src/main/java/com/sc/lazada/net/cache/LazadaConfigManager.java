/*
 * Fetches a key=value config list from mtop through a DegradeMtopListener and stores each pair in
 * the default PreferenceStore. getConfig reads that store first and falls back to OrangeConfig
 * when the stored value is empty. It also starts a background fetch when the last success is over
 * five minutes old or none has happened yet. The fetching flag keeps this to one request at a
 * time.
 */
package com.sc.lazada.net.cache;

import android.os.SystemClock;
import android.text.TextUtils;

import com.sc.lazada.kit.preference.PreferenceStore;
import com.sc.lazada.kit.util.StringUtils2;
import com.sc.lazada.log.LazadaLog;
import com.sc.lazada.net.MtopHttpClient;
import com.sc.lazada.net.mtop.DegradeMtopListener;
import com.taobao.orange.OrangeConfig;

import org.json.JSONObject;

public class LazadaConfigManager {
    public static String TAG = "LazadaConfigManager";
    private static LazadaConfigManager INSTANCE = new LazadaConfigManager();
    /**
     * Set at construction, so the age check counts from class load until a success that carries a
     * body.
     */
    private long lastFetchTime = SystemClock.elapsedRealtime();
    private volatile boolean init = false;
    private volatile boolean fetching = false;

    private LazadaConfigManager() {
    }

    public static LazadaConfigManager getInstance() {
        return INSTANCE;
    }

    public void init(){
        if(fetching)
            return;
        fetching = true;
        MtopHttpClient.requestAsyncGet("mtop.lazada.lsms.config.default.get", null, new DegradeMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject jsonObject) {
                if(jsonObject != null){
                    lastFetchTime = SystemClock.elapsedRealtime();
                    String model = jsonObject.optString("model");
                    if(StringUtils2.isNotEmpty(model)){
                        // The model is a list of key=value lines
                        String[] split = model.split("\\r?\\n");
                        if(split == null || split.length == 0){
                            split = model.split("\\n");
                        }
                        if(split != null && split.length > 0){
                            for(String item : split){
                                // Only lines with exactly one '=' pass the length check: "timeout
                                // = 30" stores timeout→30, while "a=b=c" gives three parts and
                                // "a=" gives one, and both are skipped.
                                String[] kv = item.trim().split("=");
                                if(kv != null && kv.length == 2){
                                    String k = kv[0].trim();
                                    String v = kv[1].trim();
                                    LazadaLog.info(TAG, "config:" + k + "=" + v);
                                    PreferenceStore.getDefaultPreferences().putString(k, v);
                                }
                            }
                        }
                    }
                }
                fetching = false;
                // Set even when the body was null, but an error never sets it, so until a first
                // success every getConfig call starts another fetch.
                init = true;
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject jsonObject) {
                fetching = false;
            }
        });
    }

    public String getConfig(String group, String key, String defaultValue){
        // The group is ignored here, so one key used in two groups reads the same stored value.
        String result = PreferenceStore.getDefaultPreferences().getString(key, "");
        LazadaLog.info(TAG, "getConfig from mtop" + result);
        if(StringUtils2.isEmpty(result)) {
            result = OrangeConfig.getInstance().getConfig(group, key, defaultValue);
            LazadaLog.info(TAG, "getConfig from orange" + result);
        }
        // 5*60*1000 = 300000 ms. The fetch is asynchronous, so this call still returns the value
        // read above.
        if(SystemClock.elapsedRealtime() - lastFetchTime > 5*60*1000 || !init){
            init();
            LazadaLog.info(TAG, "getConfig need again");
        }
        return result;
    }

    public int getConfigInt(String group, String key, int defaultValue) {
        // The "" default lets a key that is absent from both sources reach the defaultValue
        // branch.
        String config = getConfig(group, key, "");
        if (TextUtils.isEmpty(config)) {
            return defaultValue;
        }
        try {
            return Integer.valueOf(config);
        } catch (Exception e) {
            return defaultValue;
        }
    }


}
