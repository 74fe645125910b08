/*
 * Holds one plugin's app key, space id and plugin id, and converts them to and from a single
 * pipe-separated string. WmlPluginMapUtils stores them in SharedPreferences in that string form.
 */
package com.taobao.qianniu.qap.container.wml;

import com.taobao.weex.devtools.common.LogUtil;

import java.util.regex.Pattern;

/**
 * WML 插件信息引用
 */
public class WmlPluginInfo {
    public static final String SEPARATOR = "|";
    private static final String TAG = "WMLPluginInfo";
    public String appKey;
    public String spaceId;
    public String pluginId;

    private WmlPluginInfo(String appKey, String spaceId, String pluginId) {
        this.appKey = appKey;
        this.spaceId = spaceId;
        this.pluginId = pluginId;
    }

    public static WmlPluginInfo create(String appKey, String spaceId, String pluginId){
        return new WmlPluginInfo(appKey, spaceId, pluginId);
    }

    public static WmlPluginInfo fromString(String s){
        try {
            // Pattern.quote is needed because split takes a regex, and a bare pipe would split
            // between every character. Exactly three parts must result: "a|b|c" parses, but "a|b|"
            // gives two parts because split drops trailing empties, so it returns null.
            String[] array = s.split(Pattern.quote(SEPARATOR));
            if (array == null || array.length != 3) return null;
            String appKey = array[0];
            String spaceId = array[1];
            String pluginId = array[2];
            return new WmlPluginInfo(appKey,spaceId,pluginId);
        }catch (Exception e){
            LogUtil.e(TAG, "fromString: " ,e);
        }
        return null;
    }

    @Override
    public String toString() {
        return appKey + SEPARATOR + spaceId + SEPARATOR + pluginId;
    }
}
