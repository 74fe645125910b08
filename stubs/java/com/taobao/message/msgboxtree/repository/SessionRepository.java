/*
 * Stand-in for the message SDK's SessionRepository (no registry serves it): stores the sessions of
 * tree nodes in the identity's session store.
 */
package com.taobao.message.msgboxtree.repository;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.SessionDatasource;
import com.taobao.message.ripple.datasource.dataobject.Session;

import java.util.List;

public class SessionRepository {
    private final String identifier;

    public SessionRepository(String identifier) {
        this.identifier = identifier;
    }

    public void save(List<Session> sessions) {
        DataSourceManager.getInstance().get(SessionDatasource.class, identifier)
                .addSessions(sessions, false, CallContext.obtain(identifier));
    }
}
