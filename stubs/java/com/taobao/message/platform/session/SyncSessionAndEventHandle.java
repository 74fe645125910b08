/*
 * Stand-in for the message SDK's SyncSessionAndEventHandle (no registry serves it): before a sync of an identity, fetches its conversation list (the app's querySessionList API; reply data: sessions [{sessionId, type, targetAccountType, targetId, sessionData}]) into the session store and posts the update.
 */
package com.taobao.message.platform.session;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.RemoteApi;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.SessionDatasource;
import com.taobao.message.ripple.datasource.dataobject.Session;
import com.taobao.message.sync.SyncSessionHandler;
import com.taobao.message.sync.common.TaskContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SyncSessionAndEventHandle implements SyncSessionHandler {
    @Override
    public void clearFlag(int namespace, int accountType, String userId) {
    }

    @Override
    public void syncSession(int namespace, int accountType, String userId, TaskContext context) {
        final String identifier = ConfigManager.getInstance().getIdentifierProvider().getIdentifier(namespace, accountType, userId);
        RemoteApi.request("query_session_list_api_key", new HashMap<String, Object>(), new RemoteApi.Callback() {
            @Override
            public void onResult(boolean success, String retCode, JSONObject reply) {
                JSONArray array = reply == null ? null : reply.getJSONArray("sessions");
                if (!success || array == null) {
                    return;
                }
                List<Session> sessions = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    Session s = new Session();
                    s.setSessionCode(new Code(o.getString("sessionId")));
                    s.setType(o.getIntValue("type"));
                    Map<String, String> target = new HashMap<>();
                    target.put("userAccountType", o.getString("targetAccountType"));
                    target.put("targetId", o.getString("targetId"));
                    s.setTarget(target);
                    Map<String, String> data = new HashMap<>();
                    JSONObject d = o.getJSONObject("sessionData");
                    if (d != null) {
                        for (String k : d.keySet()) {
                            data.put(k, d.getString(k));
                        }
                    }
                    s.setSessionData(data);
                    sessions.add(s);
                }
                SessionDatasource ds = DataSourceManager.getInstance().get(SessionDatasource.class, identifier);
                Event<Object> event = new Event<>();
                event.type = EventType.SessionChangedTypeUpdate.name();
                event.name = "updateSessionFromSync";
                event.content = ds.addSessions(sessions, false, null).data;
                ds.postEvent(event);
            }
        });
    }
}
