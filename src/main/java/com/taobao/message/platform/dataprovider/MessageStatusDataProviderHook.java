/*
 * Reports a read offset for each batch a MessageDataProvider shows. Among messages whose direction
 * is false it takes the largest sendTime and that message's conversation id, and sends both
 * through RemoteApi. The reply is ignored.
 */
package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.network.RemoteApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Marks received messages as read once they are shown: reports the newest shown send time of the
 * conversation as its read offset.
 */
public class MessageStatusDataProviderHook implements IDataProviderHook {
    private final MessageDataProvider dataProvider;
    /**
     * Highest offset sent by this instance, starting at 0; a batch whose newest time does not
     * exceed it sends nothing, so with 500 stored a batch peaking at 400 is skipped.
     */
    private long lastOffset;

    public MessageStatusDataProviderHook(MessageDataProvider dataProvider, String identifier) {
        this.dataProvider = dataProvider;
    }

    @Override
    public void onDataShown(List<MessageDO> messages) {
        long offset = 0;
        String sessionCode = null;
        for (MessageDO m : messages) {
            if (!m.direction && m.sendTime > offset) {
                offset = m.sendTime;
                sessionCode = m.conversationCode == null ? null : m.conversationCode.getId();
            }
        }
        if (sessionCode == null || offset <= lastOffset) {
            return;
        }
        lastOffset = offset;
        Map<String, Object> data = new HashMap<>();
        data.put("sessionCode", sessionCode);
        data.put("offset", offset);
        RemoteApi.request("put_range_offset_api_key", data, new RemoteApi.Callback() {
            @Override
            public void onResult(boolean success, String retCode, com.alibaba.fastjson.JSONObject reply) {
            }
        });
    }
}
