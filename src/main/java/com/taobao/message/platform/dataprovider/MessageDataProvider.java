/*
 * Holds the messages of one conversation in an observable list the UI binds to, and writes every
 * send and status change through the identity's MessageDatasource. loadMore and send ask
 * IChatInfo.getNodeCode for the session code and cache it in sessionCode; onEvent appends nothing
 * until that field is set. List changes from loadMore, send, finish and update are posted to the
 * main thread through handler, while onEvent and remove change the list on the thread that calls
 * them. Sending saves messages with status 1, shows them, then sends each from a background thread
 * and saves and shows the final status.
 */
package com.taobao.message.platform.dataprovider;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.GetResultCacheListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.common.inter.service.type.EventType;
import com.taobao.message.kit.network.RemoteApi;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.platform.SendMessageHookManager;
import com.taobao.message.platform.convert.MessageConverter;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.MessageDatasource;
import com.taobao.message.ripple.datasource.dataobject.Message;
import com.taobao.message.ripple.datasource.impl.sendmessage.ISendMessageHook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The messages of one conversation for a chat screen: loads the stored ones, adds the ones that
 * arrive, and sends new ones (status 1 while sending, 0 once the server took it, 2 on failure).
 */
public class MessageDataProvider implements EventListener {
    public static final int STATUS_SENT = 0;
    public static final int STATUS_SENDING = 1;
    public static final int STATUS_FAILED = 2;

    private final String identifier;
    private final IChatInfo chatInfo;
    private final CallContext callContext;
    /**
     * The list screens bind to; its callbacks run on the thread that changes it, the main thread
     * for every change posted through handler.
     */
    private final ObservableArrayListEx<MessageDO> list = new ObservableArrayListEx<>();
    /**
     * Told of messages added by loadMore and onEvent; sent, updated or failed messages are not
     * passed to them.
     */
    private final List<IDataProviderHook> hooks = new ArrayList<>();
    /**
     * Posts list changes to the main looper, where they run in the order posted.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Receives each handled store event after the list was updated, whether or not it concerned
     * this conversation.
     */
    private EventListener eventListener;
    private int appendNewMode;
    /**
     * Null until getNodeCode succeeds in loadMore or send; onEvent uses it to keep only messages
     * of this conversation.
     */
    private Code sessionCode;

    public MessageDataProvider(String identifier, IChatInfo chatInfo, int pageSize) {
        this.identifier = identifier;
        this.chatInfo = chatInfo;
        // Obtained once and reused for each conversion, store write and send hook.
        this.callContext = CallContext.obtain(identifier);
    }

    public void setAppendNewMode(int mode) {
        appendNewMode = mode;
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public ObservableArrayListEx<MessageDO> getObservableList() {
        return list;
    }

    private MessageDatasource store() {
        return DataSourceManager.getInstance().get(MessageDatasource.class, identifier);
    }

    /**
     * Registers for store events; destory removes the same registration, so the two should be
     * called on the same instance.
     */
    public void start() {
        store().addEventListener(this);
    }

    public void enter() {
    }

    public void destory() {
        store().removeEventListener(this);
    }

    public void addDataProviderHook(IDataProviderHook hook) {
        hooks.add(hook);
    }

    public void removeDataProviderHook(IDataProviderHook hook) {
        hooks.remove(hook);
    }

    /** Loads the stored messages of the conversation that are not shown yet. */
    public void loadMore(final GetResultCacheListener<List<Code>, Void> listener) {
        chatInfo.getNodeCode(new GetResultListener<Code, Void>() {
            @Override
            public void onSuccess(Code code, Void extra) {
                sessionCode = code;
                final List<MessageDO> older = new ArrayList<>();
                final List<Code> codes = new ArrayList<>();
                // Every stored message of the session is read, and those whose code is already
                // listed are skipped, so repeated calls add only messages not yet shown.
                for (Message m : store().getMessagesOfSession(code)) {
                    if (indexOf(m.getMessageCode()) < 0) {
                        older.add(MessageConverter.convertMessageToMessageDO(m, callContext));
                        codes.add(m.getMessageCode());
                    }
                }
                // Inserting at 0 puts the batch before everything shown, in store order; the
                // listener gets the codes of exactly the inserted messages, an empty list when
                // none were new.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        list.addAll(0, older);
                        shown(older);
                        listener.onSuccess(codes, null);
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMsg, Void extra) {
                listener.onError(errorCode, errorMsg, null);
            }
        });
    }

    /** Messages that arrive for this conversation are appended. */
    @Override
    public void onEvent(Event<?> event) {
        // Only MessageChangedTypeNew events carrying a List get past here; others return at once
        // and are not forwarded to eventListener either.
        if (!EventType.MessageChangedTypeNew.name().equals(event.type) || !(event.content instanceof List)) {
            return;
        }
        List<MessageDO> added = new ArrayList<>();
        for (Object o : (List<?>) event.content) {
            // A message is kept only if it is a Message, belongs to the cached session and its
            // code is not listed yet, which drops duplicates across events and with loadMore.
            if (o instanceof Message && sessionCode != null && sessionCode.equals(((Message) o).getSessionCode())
                    && indexOf(((Message) o).getMessageCode()) < 0) {
                added.add(MessageConverter.convertMessageToMessageDO((Message) o, callContext));
            }
        }
        if (!added.isEmpty()) {
            list.addAll(added);
            shown(added);
        }
        if (eventListener != null) {
            eventListener.onEvent(event);
        }
    }

    /**
     * mode 0 stamps every message with the current time; any other mode keeps a non-zero sendTime
     * the caller set. Each message gets a random UUID code if it has none, the session code,
     * status 1 and the local flag before it is saved.
     */
    public void send(final List<MessageDO> messages, final int mode) {
        chatInfo.getNodeCode(new GetResultListener<Code, Void>() {
            @Override
            public void onSuccess(Code code, Void extra) {
                sessionCode = code;
                for (MessageDO m : messages) {
                    if (m.messageCode == null) {
                        m.messageCode = new Code(UUID.randomUUID().toString());
                    }
                    m.conversationCode = code;
                    if (mode == 0 || m.sendTime == 0) {
                        m.sendTime = TimeStamp.getCurrentTimeStamp();
                    }
                    m.messageStatus = STATUS_SENDING;
                    m.generateFromLocal = true;
                }
                // The before-save hooks run first and may return more, fewer or other messages;
                // the result is stored and the copies read back from the converter are what the
                // list shows.
                final List<MessageDO> stored = save(hook(messages, true));
                showOnList(stored);
                // Remote sends run one after another on a new thread named im-send, using the
                // original messages passed through the before-send hooks, not the stored copies.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (MessageDO m : hook(messages, false)) {
                            sendRemote(m);
                        }
                    }
                }, "im-send").start();
            }

            @Override
            public void onError(String errorCode, String errorMsg, Void extra) {
                // Without a session code nothing is saved or sent: each message only gets a code
                // and status 2 and is shown on the list.
                for (MessageDO m : messages) {
                    if (m.messageCode == null) {
                        m.messageCode = new Code(UUID.randomUUID().toString());
                    }
                    m.messageStatus = STATUS_FAILED;
                }
                showOnList(messages);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private List<MessageDO> hook(List<MessageDO> messages, boolean beforeSave) {
        List<MessageDO> result = new ArrayList<>();
        for (MessageDO m : messages) {
            ISendMessageHook h = SendMessageHookManager.getMessageHook(m.messageDataType);
            List<MessageDO> one = new ArrayList<>();
            one.add(m);
            if (h != null) {
                Map<String, Object> log = new HashMap<>();
                one = (List<MessageDO>) (beforeSave ? h.hookBeforeSaveToLocalDB(one, callContext, log)
                        : h.hookBeforeSendRemote(one, callContext, log));
            }
            result.addAll(one);
        }
        return result;
    }

    /** Stores the messages and hands back what the screen shows for them. */
    private List<MessageDO> save(List<MessageDO> messages) {
        // The MessageDOs returned are rebuilt from the converted Message objects after
        // addMessages, so list items are replaced by fresh copies rather than the caller's
        // objects.
        List<Message> converted = MessageConverter.listConvertMessageDOToMessage(messages, callContext);
        store().addMessages(converted, true, 1, callContext);
        return MessageConverter.listConvertMessageToMessageDO(converted, callContext);
    }

    private void sendRemote(final MessageDO m) {
        Map<String, Object> data = new HashMap<>();
        data.put("sessionCode", m.conversationCode == null ? null : m.conversationCode.getId());
        data.put("receiverAccountType", m.receiverAccountType);
        data.put("receiverId", m.receiverId);
        data.put("templateType", m.messageDataType);
        data.put("templateData", m.templateData);
        // layoutData and extendData go as JSON strings, and a null field is sent as a null value.
        data.put("layoutData", m.layoutData == null ? null : JSON.toJSONString(m.layoutData));
        data.put("ext", m.extendData == null ? null : JSON.toJSONString(m.extendData));
        data.put("clientMessageId", m.messageCode.getId());
        boolean sent = RemoteApi.request("send_message_api_key", data, new RemoteApi.Callback() {
            @Override
            public void onResult(boolean success, String retCode, JSONObject reply) {
                // Any callback result ends in status 0 or 2; a false return from request, where
                // nothing was sent, ends in status 2 as well.
                finish(m, success ? STATUS_SENT : STATUS_FAILED);
            }
        });
        if (!sent) {
            finish(m, STATUS_FAILED);
        }
    }

    /**
     * Saves the new status from the sending thread, then replaces the listed item with the same
     * code on the main thread; a message removed from the list meanwhile is not added back.
     */
    private void finish(MessageDO m, int status) {
        m.messageStatus = status;
        List<MessageDO> one = new ArrayList<>();
        one.add(m);
        final List<MessageDO> stored = save(one);
        handler.post(new Runnable() {
            @Override
            public void run() {
                int index = indexOf(stored.get(0).messageCode);
                if (index >= 0) {
                    list.set(index, stored.get(0));
                }
            }
        });
    }

    /**
     * Saves on the calling thread and then replaces only messages already listed, matched by code;
     * others are stored but not shown.
     */
    public void update(List<MessageDO> messages) {
        final List<MessageDO> stored = save(messages);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (MessageDO m : stored) {
                    int index = indexOf(m.messageCode);
                    if (index >= 0) {
                        list.set(index, m);
                    }
                }
            }
        });
    }

    /**
     * Removes from the store, then from the list on the calling thread; codes that are not listed
     * are skipped.
     */
    public void remove(List<Code> codes) {
        store().removeMessages(codes);
        for (Code c : codes) {
            int index = indexOf(c);
            if (index >= 0) {
                list.remove(index);
            }
        }
    }

    /** On the main thread, each message replaces the one with its code, or is added at the end. */
    private void showOnList(final List<MessageDO> messages) {
        // Because this runs before the send thread starts, its post is queued ahead of any post
        // from finish, so a message is shown as sending before its final status replaces it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (MessageDO m : messages) {
                    int index = indexOf(m.messageCode);
                    if (index >= 0) {
                        list.set(index, m);
                    } else {
                        list.add(m);
                    }
                }
            }
        });
    }

    /**
     * Linear search by message code; a null code never matches and gives -1.
     */
    private int indexOf(Code code) {
        for (int i = 0; i < list.size(); i++) {
            if (code != null && code.equals(list.get(i).messageCode)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Hooks run on the thread that changed the list: the main thread for loadMore, the calling
     * thread for onEvent.
     */
    private void shown(List<MessageDO> messages) {
        for (IDataProviderHook hook : hooks) {
            hook.onDataShown(messages);
        }
    }
}
