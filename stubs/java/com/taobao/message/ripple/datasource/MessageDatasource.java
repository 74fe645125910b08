/*
 * Stand-in for the message SDK's MessageDatasource (no registry serves it): the messages of one identity, kept in
 * memory. Events posted here go to this store's listeners (the open chat screens); new messages
 * are also posted on the identity's event channel as message nodes under their session, as the
 * SDK's message-box tree does.
 */
package com.taobao.message.ripple.datasource;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventChannelSupport;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.core.Module;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.ripple.datasource.dataobject.Message;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageDatasource {
    private final String identifier;
    private final Map<Code, Message> messages = new LinkedHashMap<>();
    private final List<EventListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public MessageDatasource(String identifier) {
        this.identifier = identifier;
    }

    public synchronized boolean addMessages(List<Message> list, boolean replace, int source, CallContext callContext) {
        if (list == null) {
            return false;
        }
        for (Message m : list) {
            if (m != null && m.getMessageCode() != null && (replace || !messages.containsKey(m.getMessageCode()))) {
                messages.put(m.getMessageCode(), m);
            }
        }
        return true;
    }

    public synchronized List<Message> getMessagesWithCodeList(List<Code> codes, CallContext callContext) {
        List<Message> list = new ArrayList<>();
        for (Code c : codes) {
            Message m = messages.get(c);
            if (m != null) {
                list.add(m);
            }
        }
        return list;
    }

    /** The messages of one conversation, oldest first. */
    public synchronized List<Message> getMessagesOfSession(Code sessionCode) {
        List<Message> list = new ArrayList<>();
        for (Message m : messages.values()) {
            if (sessionCode != null && sessionCode.equals(m.getSessionCode())) {
                list.add(m);
            }
        }
        java.util.Collections.sort(list, new java.util.Comparator<Message>() {
            @Override
            public int compare(Message a, Message b) {
                return Long.compare(a.getSendTime(), b.getSendTime());
            }
        });
        return list;
    }

    public synchronized void removeMessages(List<Code> codes) {
        for (Code c : codes) {
            messages.remove(c);
        }
    }

    public void addEventListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeEventListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void postEvent(final Event<?> event) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EventListener l : listeners) {
                    l.onEvent(event);
                }
            }
        });
        if (EventType.MessageChangedTypeNew.name().equals(event.type) && event.content instanceof List) {
            List<ContentNode> nodes = new ArrayList<>();
            for (Object o : (List<?>) event.content) {
                if (o instanceof Message) {
                    Message m = (Message) o;
                    nodes.add(new ContentNode(ContentNode.TYPE_MESSAGE, m.getMessageCode(), m.getSessionCode(), m.getSendTime(), m));
                }
            }
            Event<List<ContentNode>> nodeEvent = new Event<>(event.type, event.name, nodes);
            nodeEvent.arg1 = event.arg1;
            nodeEvent.arg2 = event.arg2;
            Module.getInstance().get(EventChannelSupport.class, identifier).postEvent(nodeEvent);
        }
    }
}
