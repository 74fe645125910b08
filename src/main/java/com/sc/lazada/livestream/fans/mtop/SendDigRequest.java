/*
 * Sends a dig count for a live room, posting liveUuid, digCount and the sender nickname; the
 * presenter reads dig values from push messages as likes. The response's data field, read as a
 * String, is what the listener gets, or null when that field is absent.
 */
package com.sc.lazada.livestream.fans.mtop;

import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

public class SendDigRequest extends BaseMtopDataRequest {
    public static final String TAG = LastChatMsgRequest.class.getSimpleName();

    private String liveUuid;
    private long digCount;
    private String userNickname;

    public SendDigRequest(String liveUuid, long digCount, String userNickname, ResponseListener listener) {
        super(listener);

        this.liveUuid = liveUuid;
        this.digCount = digCount;
        this.userNickname = userNickname;
    }

    @Override
    protected String getApiName() {
        return "mtop.lazada.live.interactive.digmsg.send";
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    @Override
    protected void fillParams(JSONObject params) {
        params.put("liveUuid", liveUuid);
        // digCount is a long, so it is sent as a JSON number rather than text.
        params.put("digCount", digCount);
        params.put("userNickname", userNickname);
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
    /**
     * UUID_KEY matches the liveUuid parameter key used in fillParams.
     */
    public static final String UUID_KEY = "liveUuid";

    @Override
    protected boolean needLogin() {
        return true;
    }

}
