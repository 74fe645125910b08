/*
 * Reads remote switches from OrangeConfig, each with a built-in default used when the remote value
 * is missing or empty.
 */
package com.zalnotra.msg.ui.util;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Remote conditional values
 *
 */

public final class MessengerConfig {

    private MessengerConfig() {
    }

    /**
     * Read from the "messenger" namespace with a default of "true". Only a case-insensitive "true"
     * enables it, so a value like "1" disables it.
     */
    public static boolean isChatPushDelegateEnabled() {
        String enableFlag = OrangeConfig.getInstance().getConfig("messenger",
                "useChatPushDelegate",
                "true");
        return "true".equalsIgnoreCase(enableFlag);
    }


    public static String getEmojiRainConfig(){
        Map<String,String> config  = OrangeConfig.getInstance().getConfigs("message_emojis_rain_config");
        String result = null;
        if(config != null){
            result =  config.get("data");// "data" key 下是表情雨的配置
        }

        // A missing config or empty "data" value falls back to a built-in JSON string holding one
        // config entry with a keyword list and an image URL.
        if(TextUtils.isEmpty(result)){
            result = "{\"config\":[{\"key\":[\"Selamat Hari Raya\",\"Aidilfitri\",\"ready\",\"tersedia\",\"Mubarak\",\"Ramadan\",\"Puasa\"],\"url\":[\"https://static.example/other/im/b9237d667fcf6201ddea929a789ec7cb.png\"]}]}";
        }
        return result;
    }

    public static boolean isEmojiRainEnabled(){
        Map<String,String>  config  = OrangeConfig.getInstance().getConfigs("message_emojis_rain_config");

        String current =  ConfigUtil.getCurrentCountry();
        // Without a current country the feature is off, whatever the remote config says.
        if(TextUtils.isEmpty(current)){
            return false;
        }

        String open = null;
        if(config != null) {
            open = config.get("open");
        }
        if(TextUtils.isEmpty(open)){
            // The default list holds two entries, "id" and "my".
            open = "[\"id\",\"my\"]";
        }

        try {
            JSONArray array = new JSONArray(open); // "open" key 下是表情雨开关配置
            if(array != null && array.length() > 0){
                String arrCountry; //国家对比转换成小写
                for(int i= 0; i < array.length(); i++){
                    arrCountry = array.optString(i);
                    // Compared in lower case, so a current country of "MY" matches "my". Malformed
                    // JSON is printed and the method returns false.
                    if(TextUtils.equals(current.toLowerCase(), arrCountry.toLowerCase())){
                        return true;
                    }
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }

        return false;
    }

}
