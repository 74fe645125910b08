/*
 * Stand-in for the message SDK's SyncSdkFacade (no registry serves it): entry of the sync engine: a pushed sync message or an active sync request goes to the receiver, which queues it on the identity's sync worker.
 */
package com.taobao.message.sync.sdk;

import com.taobao.message.sync.sdk.worker.SyncSdkDataReceiver;

public class SyncSdkFacade {
    private static final SyncSdkFacade INSTANCE = new SyncSdkFacade();
    private final SyncSdkDataReceiver receiver = new SyncSdkDataReceiver();

    public static SyncSdkFacade getInstance() {
        return INSTANCE;
    }

    public void sync(String data) {
        receiver.receive(data);
    }

    public void sync(int namespace, int accountType, String userId, int syncFrom) {
        receiver.receive(namespace, accountType, userId, syncFrom);
    }
}
