/*
 * Decides whether a URL passes a whitelist regex read from remote config group
 * windmill_webview_whitelist, key whitelist. The pattern is compiled case-insensitively, cached in
 * a lazily created singleton, and recompiled only when the config string changes. If compilation
 * fails, the previous pattern stays in use.
 */
package com.taobao.windmill.rt.web.config;

import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;

import com.taobao.windmill.WMLServiceManager;
import com.taobao.windmill.service.IWMLRemoteConfigService;

import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class WhitelistConfig {

    private static WhitelistConfig instance;

    public static WhitelistConfig getInstance() {
        if (instance == null) {
            synchronized (WhitelistConfig.class) {
                if (instance == null) {
                    instance = new WhitelistConfig();
                }
            }
        }
        return instance;
    }

    private String lastWhitelist = "";
    Pattern domainPat = null;

    /**
     * 检查url是否是白名单
     *
     * @param url
     */
    public boolean isWhitelisted(String url) {

        // Empty or null URLs pass without any check.
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        IWMLRemoteConfigService configService = WMLServiceManager.getService(IWMLRemoteConfigService.class);
        if (configService != null) {
            Map<String, String> configs = configService.getConfigsByGroup("windmill_webview_whitelist");
            if (configs != null && configs.containsKey("whitelist")) {
                String whitelist = configs.get("whitelist");
                if (!TextUtils.isEmpty(whitelist)) {
                    // lastWhitelist is updated only after a successful compile, so a bad pattern
                    // is tried again on each call.
                    if (!TextUtils.equals(lastWhitelist, whitelist)) {
                        try {
                            domainPat = Pattern.compile(whitelist, Pattern.CASE_INSENSITIVE);
                            lastWhitelist = whitelist;
                        } catch (PatternSyntaxException e) {
                            TaoLog.e("WVServerConfig", " PatternSyntaxException pattern:" + e.getMessage());
                        }
                    }
                }
            }
        }

        try {
            if (domainPat != null) {
                // matches() requires the whole URL to match, so a pattern without leading and
                // trailing .* rejects a URL that merely contains it.
                return domainPat.matcher(url).matches();
            }
        } catch (PatternSyntaxException e) {
            TaoLog.e("WVServerConfig", " PatternSyntaxException pattern:" + e.getMessage());
        }
        // With no usable pattern, every URL is allowed.
        return true;
    }
}
