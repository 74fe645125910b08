/*
 * Stand-in for the message SDK's ImMonitorTrackUtil (no registry serves it): chat monitor points (chain cost, success rate, UI and pull times) handed to the app's monitor provider.
 */
package com.taobao.message.kit.monitor;

import com.taobao.message.kit.util.MsgMonitor;

import java.util.HashMap;
import java.util.Map;

public class ImMonitorTrackUtil {
    public static void trackChainCostTime(String point, String chainId) {
        MsgMonitor.commitSuccess("im", point, chainId);
    }

    public static void trackChainSuccessOrFailRate(String point, boolean success, String code, String msg, String chainId) {
        if (success) {
            MsgMonitor.commitSuccess("im", point, chainId);
        } else {
            MsgMonitor.commitFail("im", point, chainId, code, msg);
        }
    }

    public static void trackIMSdkMessageUiInit(long cost) {
        stat("im_message_ui_init", cost);
    }

    public static void trackIMSdkMessagePull(String dimension, long cost) {
        stat(dimension, cost);
    }

    public static void commitMessageSuccess() {
        MsgMonitor.commitSuccess("im", "message_pull");
    }

    public static void commitMessageFail(String code, String msg) {
        MsgMonitor.commitFail("im", "message_pull", code, msg);
    }

    private static void stat(String point, long cost) {
        Map<String, Double> m = new HashMap<>();
        m.put("cost", (double) cost);
        MsgMonitor.commitStat("im", point, new HashMap<String, String>(), m);
    }
}
