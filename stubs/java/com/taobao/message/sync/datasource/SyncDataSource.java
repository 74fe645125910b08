/*
 * Stand-in for the message SDK's SyncDataSource (no registry serves it): the sync queues of each identity: which data types were initialised and the last sync id of each, kept in memory.
 */
package com.taobao.message.sync.datasource;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SyncDataSource {
    private static final SyncDataSource INSTANCE = new SyncDataSource();
    private final Map<String, Map<String, Long>> syncIds = new HashMap<>();

    public static SyncDataSource getInstance() {
        return INSTANCE;
    }

    private static String key(int namespace, int accountType, String accountId) {
        return namespace + "_" + accountType + "_" + accountId;
    }

    public synchronized void init(int namespace, int accountType, String accountId, String dataType, long syncId, int syncType) {
        Map<String, Long> m = syncIds.get(key(namespace, accountType, accountId));
        if (m == null) {
            m = new HashMap<>();
            syncIds.put(key(namespace, accountType, accountId), m);
        }
        m.put(dataType, syncId);
    }

    public synchronized Set<String> getInitSuccessSyncDataTypes(int namespace, int accountType, String accountId) {
        Map<String, Long> m = syncIds.get(key(namespace, accountType, accountId));
        return m == null ? new HashSet<String>() : new HashSet<>(m.keySet());
    }

    public synchronized boolean isInitSuccess(int namespace, int accountType, String accountId, String dataType) {
        Map<String, Long> m = syncIds.get(key(namespace, accountType, accountId));
        return m != null && m.containsKey(dataType);
    }

    public synchronized Long getMemSyncId(int namespace, int accountType, String accountId, String dataType) {
        Map<String, Long> m = syncIds.get(key(namespace, accountType, accountId));
        return m == null ? null : m.get(dataType);
    }

    public synchronized void saveMemSyncId(int namespace, int accountType, String accountId, String dataType, Long syncId) {
        Map<String, Long> m = syncIds.get(key(namespace, accountType, accountId));
        if (m != null && syncId != null) {
            m.put(dataType, syncId);
        }
    }

    /** Data types whose sync id is no longer valid (negative). */
    public synchronized Set<String> getInvalidSyncId(int namespace, int accountType, String accountId) {
        Set<String> set = new HashSet<>();
        Map<String, Long> m = syncIds.get(key(namespace, accountType, accountId));
        if (m != null) {
            for (Map.Entry<String, Long> e : m.entrySet()) {
                if (e.getValue() == null || e.getValue() < 0) {
                    set.add(e.getKey());
                }
            }
        }
        return set;
    }
}
