/*
 * Caches WmlPluginInfo entries by key in a static map backed by the SharedPreferences file named
 * by TAG, so entries last across process restarts. save writes to both places. getPluginInfo reads
 * memory first; on a miss it loads from preferences and caches any parsed result. resolveUrl
 * produces the string that WmlPageContext turns into such a key.
 */
package com.taobao.qianniu.qap.container.wml;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.qianniu.qap.QAPSdk;
import com.taobao.windmill.bundle.container.utils.CommonUtils2;

import java.util.HashMap;

/**
 * 维护 URL 摘要和 WmlPluginInfo 的映射关系，并持久化到 SharedPreferences
 */
public class WmlPluginMapUtils {
    private static final String TAG = "WMLPluginMapUtils";
    private static HashMap<String, WmlPluginInfo> pluginMap = new HashMap<>();

    public static void save(String key ,WmlPluginInfo pluginInfo){
        pluginMap.put(key,pluginInfo);
        // A null info is put into the map only; saveToPrefs skips it, so nothing is persisted.
        saveToPrefs(key,pluginInfo);
    }


    private static void saveToPrefs(String key ,WmlPluginInfo pluginInfo){
        if(pluginInfo!= null){
            SharedPreferences prefs = QAPSdk.getApplication().getSharedPreferences(TAG, Context.MODE_MULTI_PROCESS);
            // apply writes to disk in the background and does not block the caller.
            prefs.edit().putString(key,pluginInfo.toString()).apply();
        }
    }

    private static WmlPluginInfo loadFromPrefs(String key){
        SharedPreferences prefs = QAPSdk.getApplication().getSharedPreferences(TAG, Context.MODE_MULTI_PROCESS);
        // A missing key reads as empty, so null is returned without parsing.
        String data = prefs.getString(key,"");
        if(!TextUtils.isEmpty(data)){

            return WmlPluginInfo.fromString(data);
        }
        return null;
    }

    public static WmlPluginInfo getPluginInfo(String key) {
        WmlPluginInfo info = pluginMap.get(key);
        if(info == null) {
            info = loadFromPrefs(key);
            if(info != null) {
                pluginMap.put(key, info);
            }
        }
        return info;
    }

    public static String resolveUrl(Context context, String uri){
        Uri uri1 = Uri.parse(uri);
        String appCode = CommonUtils2.getWmlCode(uri1);
        // When getWmlCode extracts an app code from the URL, that code is the result; otherwise
        // the URL string itself is returned.
        if(!TextUtils.isEmpty(appCode)){
            return appCode;
        }

        if(CommonUtils2.isApplicationDebuggable((Application) context.getApplicationContext()) && CommonUtils2.isDebugQuery(uri1)){
            return uri;
        }
        return uri;
    }
}
