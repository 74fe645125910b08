/*
 * Static lookups on the string map returned by ImConfig.getInstance().getConfigParams(). Each
 * method checks that map for null and then reads one key from it. Missing keys give null. The flag
 * methods are true only for the exact value "1". When the map is null, the two credential getters
 * return "", while the other string getters return null.
 */
package com.zalnotra.msg.ui.util;

import android.text.TextUtils;

import com.zalnotra.msg.ui.ImConfig;

public class ConfigUtil {

    public static String getConfigParam(String key){
        // The map is fetched twice, once for the null check and once for the lookup.
        if(ImConfig.getInstance().getConfigParams() != null){
            return ImConfig.getInstance().getConfigParams().get(key);
        }
        return null;
    }


    /**
     * "1" gives true. "true", "01", " 1", an empty value or a missing key give false.
     */
    public static boolean isConfigParamEnabled(String key){
        if(ImConfig.getInstance().getConfigParams() != null){
            String enable = ImConfig.getInstance().getConfigParams().get(key);
            if(!TextUtils.isEmpty(enable) && "1".equals(enable)){
                return true;
            }
        }
        return false;
    }

    public static String getCurrentCountry(){
        if(ImConfig.getInstance().getConfigParams() != null){
            return ImConfig.getInstance().getConfigParams().get("config_param_key_cur_country");
        }

        return null;
    }


    /**
     * Returns the raw configured string unparsed; its format is left to the caller.
     */
    public static String getMessagePanelEmojis(){
        if(ImConfig.getInstance().getConfigParams() != null){
            return ImConfig.getInstance().getConfigParams().get("config_param_key_message_panel_emojis");
        }

        return null;
    }

    /**
     * Same rule as isConfigParamEnabled, applied to the fixed key
     * config_param_key_use_local_config.
     */
    public static boolean isUseLocalConfig(){
        if(ImConfig.getInstance().getConfigParams() != null){
            String on = ImConfig.getInstance().getConfigParams().get("config_param_key_use_local_config");
            if(!TextUtils.isEmpty(on) && "1".equals(on)){
                return true;
            }
        }
        return false;

    }

    /**
     * Returns "" only when the whole map is null; a map without this key still gives null, so
     * callers should handle both.
     */
    public static String getAccessKey(){
        if(ImConfig.getInstance().getConfigParams() != null){
            return ImConfig.getInstance().getConfigParams().get("config_param_key_access_key");
        }

        return "";
    }

    public static String getMtopAccessToken(){
        if(ImConfig.getInstance().getConfigParams() != null){
            return ImConfig.getInstance().getConfigParams().get("config_param_key_access_token");
        }

        return "";
    }

}
