/*
 * Stand-in for the message SDK's ProtocolParser (no registry serves it): reads a sync item's business data, JSON {"header":{"type":T},"body":{...}}: type 1 a message (messageId, sessionId, senderAccountType, senderId, receiverAccountType, receiverId, sendTime, templateType, templateData, layoutData, ext, summary), 12 a session (sessionId, type, targetAccountType, targetId, sessionData), 3 and 4 read offsets (sid, offset).
 */
package com.taobao.message.kit.procotol;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.common.code.Code;
import com.taobao.message.kit.result.Result;
import com.taobao.message.orm_common.model.ChatMessageBody;
import com.taobao.message.ripple.datasource.dataobject.Message;
import com.taobao.message.ripple.datasource.dataobject.Session;
import com.taobao.message.ripple.protocol.body.UpdateReceiveMessageReadStatusBody;

import java.util.HashMap;
import java.util.Map;

public class ProtocolParser {
    public static Result<ProtocolInfo> processHead(String bizData) {
        try {
            JSONObject o = JSON.parseObject(bizData);
            ProtocolInfo info = new ProtocolInfo();
            info.header.type = o.getJSONObject("header").getIntValue("type");
            return Result.success(info);
        } catch (RuntimeException e) {
            return Result.fail("-1", "bad protocol head");
        }
    }

    public static Result<ProtocolInfo> process(String bizData) {
        Result<ProtocolInfo> head = processHead(bizData);
        if (!head.isSuccess()) {
            return head;
        }
        ProtocolInfo info = head.getData();
        JSONObject body = JSON.parseObject(bizData).getJSONObject("body");
        if (body == null) {
            return Result.fail("-1", "no body");
        }
        switch (info.header.type) {
            case 1:
                info.bodyEntity = message(body);
                break;
            case 12:
                info.bodyEntity = session(body);
                break;
            case 3:
            case 4:
                UpdateReceiveMessageReadStatusBody read = new UpdateReceiveMessageReadStatusBody();
                read.sid = body.getString("sid");
                read.offset = body.getLongValue("offset");
                info.bodyEntity = read;
                break;
            default:
                return Result.fail("-1", "unknown type " + info.header.type);
        }
        return Result.success(info);
    }

    public static Map<String, String> strings(JSONObject o) {
        Map<String, String> m = new HashMap<>();
        if (o != null) {
            for (String k : o.keySet()) {
                m.put(k, o.getString(k));
            }
        }
        return m;
    }

    public static Message message(JSONObject b) {
        Message m = new Message();
        m.setMessageCode(new Code(b.getString("messageId")));
        m.setSessionCode(new Code(b.getString("sessionId")));
        m.setType(b.getIntValue("type"));
        m.setSenderAccountType(b.getIntValue("senderAccountType"));
        m.setSenderId(b.getString("senderId"));
        m.setReceiverAccountType(b.getIntValue("receiverAccountType"));
        m.setReceiverId(b.getString("receiverId"));
        m.setSendTime(b.getLongValue("sendTime"));
        m.setServerTime(b.getLongValue("sendTime"));
        m.setSummary(b.getString("summary"));
        m.setExt(strings(b.getJSONObject("ext")));
        ChatMessageBody body = new ChatMessageBody();
        body.setTemplateType(b.getIntValue("templateType"));
        body.setTemplateData(b.getString("templateData"));
        JSONObject layout = b.getJSONObject("layoutData");
        body.setLayoutData(layout == null ? new HashMap<String, Object>() : new HashMap<String, Object>(layout));
        body.setReadStatus(b.getIntValue("readStatus"));
        m.setBody(body);
        return m;
    }

    public static Session session(JSONObject b) {
        Session s = new Session();
        s.setSessionCode(new Code(b.getString("sessionId")));
        s.setType(b.getIntValue("type"));
        Map<String, String> target = new HashMap<>();
        target.put("userAccountType", b.getString("targetAccountType"));
        target.put("targetId", b.getString("targetId"));
        s.setTarget(target);
        s.setSessionData(strings(b.getJSONObject("sessionData")));
        return s;
    }
}
