/*
 * Sends permission-screen events to the tracking provider held by ConfigManager, dropping them
 * when no provider is set.
 */
package com.taobao.message.opensdk.permission;

import android.app.Activity;

import com.taobao.message.kit.ConfigManager;

import java.util.Map;

/**
 * Usage events of the permission screen, sent through the app's tracking provider.
 */
public class UTUtils {
    public static void pageEventTrack(Activity activity, String pageName, boolean appear, Map<String, String> params) {
        // Page appearance is logged as a click event named page_appear or page_disappear; the
        // activity argument is unused.
        clickEventTrack(pageName, appear ? "page_appear" : "page_disappear", params);
    }

    public static void clickEventTrack(String pageName, String eventName, Map<String, String> params) {
        if (ConfigManager.getInstance().getUTTrackProvider() != null) {
            ConfigManager.getInstance().getUTTrackProvider().commitClickEvent(pageName, eventName, params);
        }
    }
}
