/*
 * Posts one chat message to a live room, sending the room uuid, message text, sender nickname and
 * host user id. The result is the response's data field read as a String, or null if that field is
 * absent, and that string is what the listener gets.
 */
package com.sc.lazada.livestream.fans.mtop;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

public class SendChatMsgRequest extends BaseMtopDataRequest {
    /**
     * TAG holds the simple name of LastChatMsgRequest.
     */
    public static final String TAG = LastChatMsgRequest.class.getSimpleName();

    private String liveUuid;
    private String msg;
    private String userNickname;
    private long hostUserId;

    public SendChatMsgRequest(String liveUuid, String msg, String userNickname, long hostUserId, ResponseListener listener) {
        super(listener);

        this.liveUuid = liveUuid;
        this.msg = msg;
        this.userNickname = userNickname;
        this.hostUserId = hostUserId;
    }

    @Override
    protected String getApiName() {
        return "mtop.lazada.live.interactive.chatmsg.send";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected void fillParams(JSONObject params) {
        params.put("liveUuid", liveUuid);
        params.put("msgBody", msg);
        params.put("userNickname", userNickname);
        // hostUserId is a long, so it is sent as a JSON number rather than text.
        params.put("hostUserId", hostUserId);
    }

    @Nullable
    @Override
    protected Object parseResponse(JSONObject jsonObject) {
        return parseSendResult(jsonObject);
    }

    @Nullable
    protected String parseSendResult(JSONObject jsonObject) {
        return jsonObject.getObject("data", String.class);
    }

    @Override
    protected boolean needLogin() {
        return true;
    }

}
