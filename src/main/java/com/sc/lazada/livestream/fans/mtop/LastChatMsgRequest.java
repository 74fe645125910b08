/*
 * Describes a query for the latest chat messages of a live room, sending its liveUuid with a size
 * of 100. parseResponse forwards to parseChatMessages, and whatever that returns is what the
 * listener receives.
 */
package com.sc.lazada.livestream.fans.mtop;

import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.livestream.fans.model.ChatMessage2;

public class LastChatMsgRequest extends BaseMtopDataRequest {
    public static final String TAG = "a";

    private String liveUuid;

    public LastChatMsgRequest(String liveUuid, ResponseListener listener) {
        super(listener);

        this.liveUuid = liveUuid;
    }

    @Override
    protected String getApiName() {
        return "mtop.lazada.live.interactive.chatmsg.lastest.query";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected void fillParams(JSONObject params) {
        params.put("liveUuid", liveUuid);
        // Fixed size of 100, sent as a JSON number.
        params.put("size", 100);
    }

    @Override
    protected boolean needLogin() {
        return true;
    }

    @Override
    protected Object parseResponse(JSONObject jsonObject) {
        return parseChatMessages(jsonObject);
    }

    protected ChatMessage2 parseChatMessages(JSONObject jsonObject) {
        return null;
    }
}
