/*
 * Stand-in for the message SDK's Login (no registry serves it): the user id behind an identifier,
 * asked of the app's LoginProvider.
 */
package com.taobao.message.kit.util;

import com.taobao.message.kit.ConfigManager;

public class Login {
    public static String getUserId(String identifier) {
        return ConfigManager.getInstance().getLoginAdapter().getUserId(identifier);
    }

    public static boolean isLogin(String identifier) {
        return ConfigManager.getInstance().getLoginAdapter().isLogin(identifier);
    }
}
