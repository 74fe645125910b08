/*
 * Reads the about-page URL from the remote config group "group_windmill_common" under
 * "aboutUrlForWeb", falling back to a fixed built-in URL when the group map is null or the value
 * is empty.
 */
package com.taobao.windmill.bundle.container.utils;

import android.text.TextUtils;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.service.IWMLRemoteConfigService;

import java.util.Map;

public class RemoteConfigUtils {

    public static String getAboutUrl() {
        Map<String, String> map = WMLServiceManager.getService(IWMLRemoteConfigService.class).getConfigsByGroup("group_windmill_common");
        if (map != null && !TextUtils.isEmpty(map.get("aboutUrlForWeb"))) {
            return map.get("aboutUrlForWeb");
        }
        return "http://market.example/app/more/pages/about";
    }
}
