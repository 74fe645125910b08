/*
 * Stand-in for the message SDK's SessionDatasource (no registry serves it): the conversations of one identity, kept in memory by session code; events posted here go to the identity's event channel. openSession asks the app's openSession API (request targetAccountType, targetId, sessionType; reply data: sessionCode, sessionData) for a conversation not yet stored.
 */
package com.taobao.message.ripple.datasource;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventChannelSupport;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.core.Module;
import com.taobao.message.kit.network.RemoteApi;
import com.taobao.message.ripple.datasource.dataobject.DBDataResult;
import com.taobao.message.ripple.datasource.dataobject.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SessionDatasource {
    private final String identifier;
    private final Map<Code, Session> sessions = new LinkedHashMap<>();

    public SessionDatasource(String identifier) {
        this.identifier = identifier;
    }

    public synchronized DBDataResult<List<Session>> addSessions(List<Session> list, boolean replace, CallContext callContext) {
        List<Session> added = new ArrayList<>();
        if (list != null) {
            for (Session s : list) {
                if (s == null || s.getSessionCode() == null) {
                    continue;
                }
                Session old = sessions.get(s.getSessionCode());
                if (old != null && !replace) {
                    if (s.getSessionData() != null) {
                        if (old.getSessionData() == null) {
                            old.setSessionData(new HashMap<String, String>());
                        }
                        old.getSessionData().putAll(s.getSessionData());
                    }
                    added.add(old);
                } else {
                    sessions.put(s.getSessionCode(), s);
                    added.add(s);
                }
            }
        }
        return new DBDataResult<>(true, added);
    }

    public synchronized List<Session> getSessionsWithCodeList(List<Code> codes, CallContext callContext) {
        List<Session> list = new ArrayList<>();
        for (Code c : codes) {
            Session s = sessions.get(c);
            if (s != null) {
                list.add(s);
            }
        }
        return list;
    }

    public synchronized List<Session> getAllSessions() {
        return new ArrayList<>(sessions.values());
    }

    public synchronized Session findByTarget(int accountType, String accountId) {
        for (Session s : sessions.values()) {
            Map<String, String> t = s.getTarget();
            if (t != null && String.valueOf(accountType).equals(t.get("userAccountType")) && accountId != null
                    && accountId.equals(t.get("targetId"))) {
                return s;
            }
        }
        return null;
    }

    /** Clears the local data of every conversation. */
    public synchronized void updateLocalData(CallContext callContext) {
        for (Session s : sessions.values()) {
            s.setLocalData(null);
        }
    }

    public void postEvent(Event<?> event) {
        Module.getInstance().get(EventChannelSupport.class, identifier).postEvent(event);
    }

    public void openSession(final int accountType, final String accountId, final int sessionType,
                            final GetResultListener<Session, Void> listener) {
        Session known = findByTarget(accountType, accountId);
        if (known != null) {
            listener.onSuccess(known, null);
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("targetAccountType", accountType);
        data.put("targetId", accountId);
        data.put("sessionType", sessionType);
        boolean sent = RemoteApi.request("open_session_api_key", data, new RemoteApi.Callback() {
            @Override
            public void onResult(boolean success, String retCode, JSONObject reply) {
                if (!success || reply == null || reply.getString("sessionCode") == null) {
                    listener.onError(retCode, "open session failed", null);
                    return;
                }
                Session s = new Session();
                s.setSessionCode(new Code(reply.getString("sessionCode")));
                s.setType(sessionType);
                Map<String, String> target = new HashMap<>();
                target.put("userAccountType", String.valueOf(accountType));
                target.put("targetId", accountId);
                s.setTarget(target);
                Map<String, String> sessionData = new HashMap<>();
                JSONObject remote = reply.getJSONObject("sessionData");
                if (remote != null) {
                    for (String k : remote.keySet()) {
                        sessionData.put(k, remote.getString(k));
                    }
                }
                s.setSessionData(sessionData);
                List<Session> one = new ArrayList<>();
                one.add(s);
                listener.onSuccess(addSessions(one, false, null).data.get(0), null);
            }
        });
        if (!sent) {
            listener.onError("-1", "open session api not registered", null);
        }
    }
}
