/*
 * Carries the live message service's requests and pushes over the connection that c_2 holds, and
 * registers itself as c_2's receiver when constructed. Each request becomes a JSON packet built by
 * packet and put. send files a Pending entry under a random dataId, and onSendResult takes it back
 * out, runs its success action when the code is 200 and answers the callback. Incoming packets are
 * dropped unless their topic is in the subscribed set of their biz code. The rest become a message
 * of the matching subclass and go to each dispatcher registered for that code. A topic is only
 * delivered after its subscribe send has succeeded.
 */
package com.taobao.tao.powermsg;

import android.util.Base64;

import com.taobao.tao.messagekit.base.a.a_2;
import com.taobao.tao.messagekit.base.a.c_2;
import com.taobao.tao.messagekit.base.model.BaseConnection;
import com.taobao.tao.messagekit.core.MsgEnvironment;
import com.taobao.tao.messagekit.core.utils.MsgLog;
import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.IPowerMsgDispatcher;
import com.taobao.tao.powermsg.common.IPowerMsgService;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.MsgConstants;
import com.taobao.tao.powermsg.common.OnlineCountMessage;
import com.taobao.tao.powermsg.common.SyncMessage;
import com.taobao.tao.powermsg.common.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The live message service PowerMsgClient loads by name. Each request goes out as one JSON packet
 * (op, bizCode, topic, ...; message bytes in base64) through the connection registered with the
 * message kit (ACCS); the channel's send result answers the request's callback. Packets coming
 * down are turned into messages of their type and handed to the dispatchers of their biz code,
 * for the topics subscribed under it.
 */
public class PowerMsgRouter implements IPowerMsgService, c_2.Receiver {

    private static final String TAG = "PowerMsgRouter";
    /**
     * The send-result code counted as success; any other code is reported to the callback as
     * NETWORK_SEND_FAILED.
     */
    private static final int ACCS_OK = 200;

    /**
     * Maps a biz code to its dispatchers. CopyOnWriteArrayList lets onReceive iterate while
     * registerDispatcher adds entries.
     */
    private final Map<Integer, List<IPowerMsgDispatcher>> dispatchers = new ConcurrentHashMap<>();
    /**
     * Maps a biz code to its subscribed topics. Entries change only on successful subscribe or
     * unsubscribe results, and onReceive reads them to filter packets.
     */
    private final Map<Integer, Set<String>> topics = new ConcurrentHashMap<>();
    /**
     * Maps a dataId to its waiting request. onSendResult removes the entry, so each request is
     * answered at most once.
     */
    private final Map<String, Pending> pending = new ConcurrentHashMap<>();

    /**
     * Pairs a request's callback with an action that runs only when the send succeeds.
     */
    private static class Pending {
        final IPowerMsgCallback callback;
        final Runnable onSuccess;

        Pending(IPowerMsgCallback callback, Runnable onSuccess) {
            this.callback = callback;
            this.onSuccess = onSuccess;
        }
    }

    /**
     * Makes this instance the c_2 receiver of send results and incoming packets.
     */
    public PowerMsgRouter() {
        c_2.setReceiver(this);
    }

    @Override
    public int registerDispatcher(int bizCode, String bizKey, IPowerMsgDispatcher dispatcher) {
        // The list is created on the first registration for a biz code. The contains check stops
        // the same dispatcher from being added twice and so getting each message twice.
        List<IPowerMsgDispatcher> list = dispatchers.get(bizCode);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            dispatchers.put(bizCode, list);
        }
        if (!list.contains(dispatcher)) {
            list.add(dispatcher);
        }
        return MsgConstants.ResultCode.SUCCESS;
    }

    @Override
    public void setSubscribeMode(int bizCode, String topic, int mode) {
    }

    @Override
    public void setMsgFetchMode(int bizCode, String topic, int mode) {
    }

    @Override
    public void subscribe(int bizCode, String topic, String subId, String tag, IPowerMsgCallback callback, Object... extraData) {
        subscribe(bizCode, topic, subId, tag, null, callback, extraData);
    }

    @Override
    public void subscribe(final int bizCode, final String topic, String subId, String tag, String uid, IPowerMsgCallback callback, Object... extraData) {
        JSONObject packet = packet("subscribe", bizCode, topic);
        put(packet, "subId", subId);
        put(packet, "tag", tag);
        // The topic is recorded only after the channel reports 200, so packets for it that arrive
        // before that are dropped by onReceive.
        send(packet, callback, new Runnable() {
            @Override
            public void run() {
                topicsOf(bizCode).add(topic);
            }
        });
    }

    @Override
    public void subscribeDirectly(int bizCode, String topic, String subId, String tag, IPowerMsgCallback callback, Object... extraData) {
        subscribe(bizCode, topic, subId, tag, callback, extraData);
    }

    @Override
    public void unSubscribe(int bizCode, String topic, String subId, String tag, IPowerMsgCallback callback, Object... extraData) {
        unSubscribe(bizCode, topic, subId, tag, null, callback, extraData);
    }

    @Override
    public void unSubscribe(final int bizCode, final String topic, String subId, String tag, String uid, IPowerMsgCallback callback, Object... extraData) {
        JSONObject packet = packet("unsubscribe", bizCode, topic);
        put(packet, "subId", subId);
        // The topic is removed only after a successful result; until then its packets are still
        // delivered.
        send(packet, callback, new Runnable() {
            @Override
            public void run() {
                topicsOf(bizCode).remove(topic);
            }
        });
    }

    @Override
    public void sendMessage(int bizCode, PowerMessage message, IPowerMsgCallback callback, Object... extraData) {
        // encode runs first so a subclass writes its fields into data before data is
        // base64-encoded. NO_WRAP keeps the text on one line, and JSONObject.put with a null value
        // leaves the key out.
        message.encode();
        JSONObject packet = packet("send", bizCode, message.topic);
        put(packet, "type", message.type);
        put(packet, "from", message.from);
        put(packet, "userId", message.userId);
        put(packet, "data", message.data == null ? null : Base64.encodeToString(message.data, Base64.NO_WRAP));
        send(packet, callback, null);
    }

    @Override
    public void sendText(int bizCode, TextMessage message, IPowerMsgCallback callback, Object... extraData) {
        sendMessage(bizCode, message, callback, extraData);
    }

    @Override
    public void sendRequest(int bizCode, String topic, int fetchMode, int flag, int noBroadcastType, IPowerMsgCallback callback, Object... extraData) {
        JSONObject packet = packet("request", bizCode, topic);
        put(packet, "fetchMode", fetchMode);
        put(packet, "flag", flag);
        send(packet, callback, null);
    }

    @Override
    public void pullMessages(int bizCode, String subId, int serialId, IPowerMsgCallback callback, Object... extraData) {
        // The topic is null here, so the packet carries no topic key.
        JSONObject packet = packet("pull", bizCode, null);
        put(packet, "subId", subId);
        put(packet, "serialId", serialId);
        send(packet, callback, null);
    }

    @Override
    public void countValue(int bizCode, String topic, Map<String, Double> values, boolean noDuplicate, IPowerMsgCallback callback, Object... extraData) {
        JSONObject packet = packet("count", bizCode, topic);
        put(packet, "values", new JSONObject(values));
        send(packet, callback, null);
    }

    @Override
    public void report(int bizCode, PowerMessage result, int status) {
    }

    @Override
    public void getStashMessages(int bizCode, String subId) {
    }

    /**
     * Synchronized so two threads asking for a new biz code at once don't each put a set and lose
     * one's updates. The set itself is synchronized for add, remove and contains from different
     * threads.
     */
    private synchronized Set<String> topicsOf(int bizCode) {
        Set<String> set = topics.get(bizCode);
        if (set == null) {
            set = java.util.Collections.synchronizedSet(new HashSet<String>());
            topics.put(bizCode, set);
        }
        return set;
    }

    private static JSONObject packet(String op, int bizCode, String topic) {
        JSONObject packet = new JSONObject();
        put(packet, "op", op);
        put(packet, "bizCode", bizCode);
        put(packet, "topic", topic);
        return packet;
    }

    /**
     * A JSONException is logged and the key is skipped; the packet is still sent without it.
     */
    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            MsgLog.e(TAG, e);
        }
    }

    /** Sends the packet; without a registered connection the callback gets NETWORK_SEND_FAILED. */
    private void send(JSONObject packet, IPowerMsgCallback callback, Runnable onSuccess) {
        // With no connection, the callback fails at once, no pending entry is made and the success
        // action never runs.
        a_2 connection = c_2.getConnection();
        if (connection == null) {
            if (callback != null) {
                callback.onResult(MsgConstants.ResultCode.NETWORK_SEND_FAILED, null);
            }
            return;
        }
        String dataId = UUID.randomUUID().toString();
        // The entry is stored before the packet reaches the connection, so a send result that
        // comes back quickly still finds it.
        pending.put(dataId, new Pending(callback, onSuccess));
        // The packet goes out as JSON text bytes in the platform default charset, which is UTF-8
        // on Android.
        connection.a(new a_2.a_3(MsgEnvironment.getServiceId(1), dataId, MsgEnvironment.getHost(),
                null, packet.toString().getBytes()));
    }

    @Override
    public void onSendResult(String dataId, int code, Map<String, Object> extra) {
        // A null, unknown or already answered dataId is ignored.
        Pending p = dataId == null ? null : pending.remove(dataId);
        if (p == null) {
            return;
        }
        boolean ok = code == ACCS_OK;
        // The success action runs before the callback, so a subscribe callback that gets SUCCESS
        // already finds the topic recorded.
        if (ok && p.onSuccess != null) {
            p.onSuccess.run();
        }
        if (p.callback != null) {
            p.callback.onResult(ok ? MsgConstants.ResultCode.SUCCESS : MsgConstants.ResultCode.NETWORK_SEND_FAILED, extra);
        }
    }

    @Override
    public void onReceive(BaseConnection.a_2 received) {
        try {
            // A packet without bizCode counts as code 0, and one without topic is dropped unless
            // null was recorded as a topic.
            JSONObject json = new JSONObject(new String(received.data));
            int bizCode = json.optInt("bizCode");
            String topic = json.optString("topic", null);
            if (!topicsOf(bizCode).contains(topic)) {
                return;
            }
            // A missing type gives -1 and a plain PowerMessage, the same as the base class's unset
            // type.
            int type = json.optInt("type", -1);
            PowerMessage message;
            if (type == MsgConstants.MessageType.TYPE_TEXT) {
                message = new TextMessage();
            } else if (type == MsgConstants.MessageType.TYPE_ONLINE_COUNT) {
                message = new OnlineCountMessage();
            } else if (type == MsgConstants.MessageType.TYPE_SUBSCRIBE) {
                message = new SyncMessage();
            } else {
                message = new PowerMessage();
            }
            message.type = type;
            message.bizCode = bizCode;
            message.topic = topic;
            // Without a messageId in the packet, the channel's dataId stands in as the id.
            message.messageId = json.optString("messageId", received.dataId);
            message.from = json.optString("from", null);
            message.userId = json.optString("userId", null);
            message.timestamp = json.optLong("timestamp");
            String data = json.optString("data", null);
            // Missing data becomes an empty array, so decode never sees null.
            message.data = data == null ? new byte[0] : Base64.decode(data, Base64.DEFAULT);
            message.decode();
            List<IPowerMsgDispatcher> list = dispatchers.get(bizCode);
            if (list != null) {
                // Every dispatcher of the biz code gets the same message instance, in registration
                // order.
                for (IPowerMsgDispatcher dispatcher : list) {
                    dispatcher.onDispatch(message);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and the packet is dropped.
            MsgLog.e(TAG, e);
        }
    }
}
