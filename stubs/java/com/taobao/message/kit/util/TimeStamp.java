/*
 * Stand-in for the message SDK's TimeStamp (no registry serves it): the server-aligned clock the
 * app provides, or the device clock before it is set.
 */
package com.taobao.message.kit.util;

import com.taobao.message.kit.ConfigManager;

public class TimeStamp {
    public static long getCurrentTimeStamp() {
        return ConfigManager.getInstance().getTimeProvider() != null
                ? ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp() : System.currentTimeMillis();
    }
}
