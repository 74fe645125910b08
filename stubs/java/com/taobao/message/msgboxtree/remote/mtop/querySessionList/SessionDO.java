/*
 * Stand-in for the message SDK's SessionDO (no registry serves it): a session as the session-list
 * API sends it (the fields ProtocolParser reads for a session).
 */
package com.taobao.message.msgboxtree.remote.mtop.querySessionList;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.procotol.ProtocolParser;
import com.taobao.message.ripple.datasource.dataobject.Session;

public class SessionDO extends Session {
    public SessionDO(JSONObject o) {
        Session s = ProtocolParser.session(o);
        setSessionCode(s.getSessionCode());
        setType(s.getType());
        setTarget(s.getTarget());
        setSessionData(s.getSessionData());
    }
}
