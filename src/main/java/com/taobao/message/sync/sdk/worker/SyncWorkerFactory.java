package com.taobao.message.sync.sdk.worker;

import java.util.HashMap;
import java.util.Map;

/**
 * One sync worker per identity (namespace, account type, account id), made on first use.
 */
public class SyncWorkerFactory {
    private static final Map<String, SyncWorker> WORKERS = new HashMap<>();

    public static synchronized SyncWorker getSyncWorker(int namespace, int accountType, String accountId) {
        String key = namespace + "_" + accountType + "_" + accountId;
        SyncWorker worker = WORKERS.get(key);
        if (worker == null) {
            worker = new SyncWorker(namespace, accountType, accountId);
            WORKERS.put(key, worker);
        }
        return worker;
    }
}
