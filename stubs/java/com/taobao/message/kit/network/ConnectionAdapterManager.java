/*
 * Stand-in for the message SDK's ConnectionAdapterManager (no registry serves it): the registry of connections by type (1 MTOP, 2 ACCS).
 */
package com.taobao.message.kit.network;

import android.util.SparseArray;

public class ConnectionAdapterManager {
    private static final ConnectionAdapterManager INSTANCE = new ConnectionAdapterManager();
    private final SparseArray<ConnectionAdapter> connections = new SparseArray<>();

    public static ConnectionAdapterManager instance() {
        return INSTANCE;
    }

    public synchronized void registerConnection(int type, ConnectionAdapter connection) {
        connections.put(type, connection);
    }

    public synchronized ConnectionAdapter getConnection(int type) {
        return connections.get(type);
    }
}
