/*
 * Stand-in for the message SDK's MsgMonitor (no registry serves it): forwards monitor points to
 * the app's MonitorProvider when there is one.
 */
package com.taobao.message.kit.util;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.MonitorProvider;

import java.util.List;
import java.util.Map;

public class MsgMonitor {
    private static MonitorProvider p() {
        return ConfigManager.getInstance().getMonitorProvider();
    }

    public static void register(String module, String point, List<String> dimensions, List<String> measures) {
        if (p() != null) p().register(module, point, dimensions, measures);
    }

    public static void commitStat(String module, String point, Map<String, String> dimensions, Map<String, Double> measures) {
        if (p() != null) p().commitStat(module, point, dimensions, measures);
    }

    public static void commitSuccess(String module, String point) {
        if (p() != null) p().commitSuccess(module, point);
    }

    public static void commitFail(String module, String point, String code, String msg) {
        if (p() != null) p().commitFail(module, point, code, msg);
    }

    public static void commitSuccess(String module, String point, String arg) {
        if (p() != null) p().commitSuccess(module, point, arg);
    }

    public static void commitFail(String module, String point, String arg, String code, String msg) {
        if (p() != null) p().commitFail(module, point, arg, code, msg);
    }
}
