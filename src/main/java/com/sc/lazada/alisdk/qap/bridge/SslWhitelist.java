/*
 * Checks a URL against prefixes held as the values of the SSL_ERROR_WHITE_LIST config namespace. A
 * match must end at a URL boundary unless the prefix already includes a path.
 */
package com.sc.lazada.alisdk.qap.bridge;

import android.support.annotation.UiThread;

import com.taobao.orange.OrangeConfig;
import com.taobao.qianniu.qap.utils.QapLogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SslWhitelist {
    private static String NAMESPACE = "SSL_ERROR_WHITE_LIST";

    @UiThread
    public static boolean isWhitelisted(String url) {
        if(url == null || url.length() == 0){
            return false;
        }

        List<String> list = new ArrayList<>(10);
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(NAMESPACE);
        QapLogUtils.debug("ssl白名单列表：" + configs);
        // Only the config values are used as prefixes and the keys are ignored. A null or empty
        // config leaves the list empty, so every URL returns false.
        if(configs != null && configs.size() > 0){
            list.addAll(configs.values());
        }

        for(String prefix : list) {
            if(matchesPrefix(url, prefix)) {
                QapLogUtils.debug("ssl error 白名单：" + url);
                return true;
            }
        }
        return false;
    }

    private static boolean matchesPrefix(String url, String prefix) {
        if(!url.startsWith(prefix)) {
            return false;
        }
        int hostStart = prefix.indexOf("://");
        hostStart = hostStart < 0 ? 0 : hostStart + 3;
        if(prefix.indexOf('/', hostStart) >= 0 || url.length() == prefix.length()) {
            return true;
        }
        char next = url.charAt(prefix.length());
        return next == '/' || next == '?' || next == '#' || next == ':';
    }
}
