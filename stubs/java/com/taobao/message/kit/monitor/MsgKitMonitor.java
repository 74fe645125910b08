/*
 * Stand-in for the message SDK's MsgKitMonitor (no registry serves it): timing marks of one sync chain, handed to the app's monitor provider as a chain cost.
 */
package com.taobao.message.kit.monitor;

import com.taobao.message.kit.util.MsgMonitor;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MsgKitMonitor {
    private static final Map<String, Long> STARTS = new ConcurrentHashMap<>();

    public static void init() {
        MsgMonitor.register("im", "sync_chain_cost", java.util.Collections.singletonList("step"),
                java.util.Collections.singletonList("cost"));
    }

    public static String getChainId() {
        return UUID.randomUUID().toString();
    }

    public static void putMonitorInCache(String chainId) {
        STARTS.put(chainId, MsgKitTimeUtil.getCurrentTimeStamp());
    }

    public static void putMonitorMtopTime(String chainId, long start) {
        cost(chainId, "mtop", start);
    }

    public static void putMonitorDBEndTime(String chainId, long start) {
        cost(chainId, "db", start);
    }

    private static void cost(String chainId, String step, long start) {
        Map<String, String> d = new java.util.HashMap<>();
        d.put("step", step);
        Map<String, Double> m = new java.util.HashMap<>();
        m.put("cost", (double) (MsgKitTimeUtil.getCurrentTimeStamp() - start));
        MsgMonitor.commitStat("im", "sync_chain_cost", d, m);
    }
}
