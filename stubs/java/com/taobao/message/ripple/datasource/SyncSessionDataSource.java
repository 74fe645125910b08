/*
 * Stand-in for the message SDK's SyncSessionDataSource (no registry serves it): the newest session
 * version each identity has synced (session data "version"), kept in memory.
 */
package com.taobao.message.ripple.datasource;

import com.taobao.message.ripple.datasource.dataobject.Session;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncSessionDataSource {
    private static final SyncSessionDataSource INSTANCE = new SyncSessionDataSource();
    private final Map<String, Long> versions = new HashMap<>();

    public static SyncSessionDataSource getInstance() {
        return INSTANCE;
    }

    public synchronized void saveMaxSessionVersion(int namespace, int accountType, String accountId, List<Session> sessions) {
        String key = namespace + "_" + accountType + "_" + accountId;
        long max = versions.containsKey(key) ? versions.get(key) : 0;
        if (sessions != null) {
            for (Session s : sessions) {
                Object v = s.getSessionData() == null ? null : s.getSessionData().get("version");
                try {
                    max = Math.max(max, v == null ? 0 : Long.parseLong(String.valueOf(v)));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        versions.put(key, max);
    }

    public synchronized long getMaxSessionVersion(int namespace, int accountType, String accountId) {
        Long v = versions.get(namespace + "_" + accountType + "_" + accountId);
        return v == null ? 0 : v;
    }
}
