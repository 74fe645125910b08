/*
 * Stand-in for the message SDK's ripple MessagePushReceiver (no registry serves it): receives the push service's data on the chat connection: any push means new messages, so the identity it was sent to (the user id of the data) syncs.
 */
package com.taobao.message.ripple.channel;

import com.taobao.message.kit.network.IConnectionReceiver;
import com.taobao.message.sync.MessageSyncFacade;

import java.util.Map;

public class MessagePushReceiver implements IConnectionReceiver {
    private final String identifier;

    public MessagePushReceiver() {
        this(null);
    }

    public MessagePushReceiver(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public void onReceive(String serviceId, Map<String, Object> data) {
        Object id = identifier != null ? identifier : data == null ? null : data.get("userId");
        if (id != null) {
            MessageSyncFacade.getInstance().syncByIdentifier(String.valueOf(id));
        }
    }
}
