package com.taobao.taolive.sdk.utils;

import com.taobao.orange.OrangeConfig;

/**
 * Switches of the live SDK, read from the config centre (group "taolive") with these defaults.
 */
public class LiveConfig {

    private static final String GROUP = "taolive";

    private static String get(String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(GROUP, key, defaultValue);
    }

    /** Seconds a delayed channel message waits before it is shown. */
    public static int getPowerMsgDelay() {
        try {
            return Integer.parseInt(get("powerMsgDelay", "3"));
        } catch (NumberFormatException e) {
            return 3;
        }
    }

    public static boolean isSmallWindowSupported() {
        return Boolean.parseBoolean(get("smallWindowSupported", "true"));
    }

    public static boolean isBackgroundAudioOnlyEnabled() {
        return Boolean.parseBoolean(get("backgroundAudioOnly", "false"));
    }

    public static boolean isBackgroundReleaseEnabled() {
        return Boolean.parseBoolean(get("backgroundRelease", "true"));
    }

    public static boolean isHighPerformanceDevice() {
        return Boolean.parseBoolean(get("highPerformanceDevice", "true"));
    }

    /** Whether stream hosts are resolved through HTTP DNS; hosts listed in "httpDnsHosts". */
    public static boolean isHttpDnsEnabled(String host) {
        String hosts = get("httpDnsHosts", "");
        return host != null && !hosts.isEmpty() && ("," + hosts + ",").contains("," + host + ",");
    }
}
