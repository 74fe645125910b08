/*
 * Decides from a remote config group and WindVane's URL lists whether a URL may be rendered and
 * whether a warning tip should accompany it. Both methods read the same two flags, and blacklisted
 * URLs fail both.
 */
package com.taobao.windmill.bundle.container.router.fragment.weex;

import android.taobao.windvane.config.WVServerConfig;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.service.IWMLRemoteConfigService;

import java.util.Map;

public class UrlValidator {
    public static final String CONFIG_GROUP_URL_CHECK_SWITCH = "url_check_switch";
    public static final String CONFIG_KEY_IS_RENDER = "is_render";
    public static final String CONFIG_KEY_IS_CHECK = "is_check";

    public static boolean isValid(String url) {
        boolean isCheck = true;
        boolean isRender = true;
        IWMLRemoteConfigService remoteConfigService = WMLServiceManager
            .getService(IWMLRemoteConfigService.class);
        Map<String, String> config = remoteConfigService.getConfigsByGroup(CONFIG_GROUP_URL_CHECK_SWITCH);
        // With no config group both flags stay true. With a group present, a missing or non-"true"
        // key parses as false, so an empty map turns checking off.
        if(config != null) {
            isCheck = Boolean.valueOf(config.get(CONFIG_KEY_IS_CHECK));
            isRender = Boolean.valueOf(config.get(CONFIG_KEY_IS_RENDER));
        }
        if(isCheck) {
            if(WVServerConfig.isBlackUrl(url)) {
                return false;
            }
            if(!WVServerConfig.isTrustedUrl(url)) {
                // A URL that is neither blacklisted nor trusted passes only when is_render is
                // true.
                return isRender;
            }
        }
        return true;
    }

    /**
     * Returns true only for a URL that isValid accepts although it is untrusted, so the tip marks
     * a rendered but unverified page.
     */
    public static boolean shouldShowInvalidUrlTips(String url) {
        boolean isCheck = true;
        boolean isRender = true;
        IWMLRemoteConfigService remoteConfigService = WMLServiceManager
            .getService(IWMLRemoteConfigService.class);
        Map<String, String> config = remoteConfigService.getConfigsByGroup(CONFIG_GROUP_URL_CHECK_SWITCH);
        if(config != null) {
            isCheck = Boolean.valueOf(config.get(CONFIG_KEY_IS_CHECK));
            isRender = Boolean.valueOf(config.get(CONFIG_KEY_IS_RENDER));
        }
        if(isCheck) {
            if(WVServerConfig.isBlackUrl(url)) {
                return false;
            }
            if(!WVServerConfig.isTrustedUrl(url) && isRender) {
                return true;
            }
        }
        return false;
    }
}
