/*
 * Stand-in for the message SDK's DatabaseManager (no registry serves it): one greenDAO database per
 * identity ("message_<identity>.db", the app's DaoMaster schema), opened on first use.
 */
package com.taobao.message.ripple.db;

import com.taobao.message.kit.util.Env;
import com.taobao.message.orm_common.model.DaoMaster;
import com.taobao.message.orm_common.model.DaoSession;

import java.util.HashMap;
import java.util.Map;

public class DatabaseManager {
    private static final Map<String, DatabaseManager> INSTANCES = new HashMap<>();
    private final String identifier;
    private DaoSession session;

    private DatabaseManager(String identifier) {
        this.identifier = identifier;
    }

    public static synchronized DatabaseManager getInstance(String identifier) {
        DatabaseManager manager = INSTANCES.get(identifier);
        if (manager == null) {
            manager = new DatabaseManager(identifier);
            INSTANCES.put(identifier, manager);
        }
        return manager;
    }

    public synchronized DaoSession getSession() {
        if (session == null && Env.getApplication() != null) {
            session = DaoMaster.newDevSession(Env.getApplication(), "message_" + identifier + ".db");
        }
        return session;
    }
}
