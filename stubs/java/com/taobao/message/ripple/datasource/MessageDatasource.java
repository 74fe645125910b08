/*
 * Stand-in for the message SDK's MessageDatasource (no registry serves it): the messages of one identity, kept in
 * memory. Events posted here go to this store's listeners (the open chat screens); new messages
 * are also posted on the identity's event channel as message nodes under their session, as the
 * SDK's message-box tree does, once their senders' profiles are fetched.
 */
package com.taobao.message.ripple.datasource;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventChannelSupport;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.profile.datasource.AccountDatasource;
import com.taobao.message.profile.datasource.dataobject.Account;
import com.taobao.message.profile.datasource.dataobject.AccountQueryDTO;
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
            final List<ContentNode> nodes = new ArrayList<>();
            final List<Message> senders = new ArrayList<>();
            for (Object o : (List<?>) event.content) {
                if (o instanceof Message) {
                    Message m = (Message) o;
                    nodes.add(new ContentNode(ContentNode.TYPE_MESSAGE, m.getMessageCode(), m.getSessionCode(), m.getSendTime(), m));
                    senders.add(m);
                }
            }
            final Event<List<ContentNode>> nodeEvent = new Event<>(event.type, event.name, nodes);
            nodeEvent.arg1 = event.arg1;
            nodeEvent.arg2 = event.arg2;
            // The senders' profiles are fetched first, so listeners of the node event find them locally.
            fetchSenders(senders, new Runnable() {
                @Override
                public void run() {
                    Module.getInstance().get(EventChannelSupport.class, identifier).postEvent(nodeEvent);
                }
            });
        }
    }

    private void fetchSenders(List<Message> messages, final Runnable then) {
        final AccountDatasource accounts = com.taobao.message.profile.DataSourceManager.getInstance()
                .get(AccountDatasource.class, identifier);
        final java.util.Set<String> keys = new java.util.LinkedHashSet<>();
        final List<Message> toFetch = new ArrayList<>();
        for (Message m : messages) {
            List<AccountQueryDTO> q = new ArrayList<>();
            q.add(new AccountQueryDTO(m.getSenderAccountType(), m.getSenderId()));
            if (accounts.getAccountsWithQueryDTOLocal(q, null).isEmpty()
                    && keys.add(m.getSenderAccountType() + "_" + m.getSenderId())) {
                toFetch.add(m);
            }
        }
        if (toFetch.isEmpty()) {
            then.run();
            return;
        }
        final java.util.concurrent.atomic.AtomicInteger left = new java.util.concurrent.atomic.AtomicInteger(toFetch.size());
        for (Message m : toFetch) {
            accounts.getAccount(m.getSenderAccountType(), m.getSenderId(), new GetResultListener<Account, Void>() {
                @Override
                public void onSuccess(Account data, Void extra) {
                    if (left.decrementAndGet() == 0) {
                        then.run();
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg, Void extra) {
                    if (left.decrementAndGet() == 0) {
                        then.run();
                    }
                }
            });
        }
    }
}
