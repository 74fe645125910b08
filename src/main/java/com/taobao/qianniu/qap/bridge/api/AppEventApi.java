/*
 * Lets pages that share a plugin id exchange named events through in-process local broadcasts on
 * an action built from that id. addListener stores kept-alive callbacks per event name, registers
 * the shared receiver on first use and broadcasts a notify. fireEvent broadcasts the event JSON,
 * and a sticky fire is also held in a map until a listener consumes it. The receiver delivers fire
 * broadcasts to matching listeners, tells instances to drop the consumed sticky copy, and answers
 * a notify by re-firing held sticky events of the same name. removeListener (once both maps are
 * empty) and onDestroy unregister the receiver.
 */
package com.taobao.qianniu.qap.bridge.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.BridgePlugin;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.QAPPluginAnno;
import com.taobao.qianniu.qap.utils.QapLogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用间通信事件中心,发送应用间事件使用
 */
public class AppEventApi extends BridgePlugin {
    public static final String CLASS_NAME = "QAPAppEventCenter";
    public static final String BROADCAST_ACTION_PREFIX = "com.taobao.qianniu.qap.broadcast.action_app_";
    public static final String BROADCAST_ACTION_KEY = "com.taobao.qianniu.qap.broadcast.key";
    public static final String BROADCAST_ACTION_TYPE = "com.taobao.qianniu.qap.broadcast.type";
    public static final String BROADCAST_ACTION_VALUE = "com.taobao.qianniu.qap.broadcast.value";
    public static final String EVENT_KEY = "event";
    public static final String EVENT_DATA = "info";
    public static final String RESULT_EVENT = "onResultEvent";
    private final String TAG = "AppEventApi";
    /**
     * Message kinds carried in the BROADCAST_ACTION_TYPE extra; a broadcast without that extra
     * reads as 0 and is handled as a fire.
     */
    public static final int TYPE_FIRE = 0;
    public static final int TYPE_NOTIFY = 1;
    public static final int TYPE_REMOVE = 2;

    /**
     * Registered once per plugin instance, so every instance whose plugin id matches receives
     * every fire, notify and remove broadcast, including those it sent itself.
     */
    protected class ContainerBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // The action embeds the plugin id, so broadcasts meant for another plugin are
                // ignored here.
                if (!TextUtils.equals(genBroadcastAction(), intent.getAction())) {
                    return;
                }
                int type = intent.getExtras().getInt(BROADCAST_ACTION_TYPE);
                if (type == TYPE_FIRE) {
                    String event = intent.getExtras().getString(BROADCAST_ACTION_KEY);
                    // With no event name and no listeners there is nothing to deliver; an empty
                    // name with listeners still falls through to the map lookup.
                    if (TextUtils.isEmpty(event) && broadCastCallbackContextMap.isEmpty()) {
                        return;
                    }
                    List<CallbackContext> callbackList = broadCastCallbackContextMap.get(event);
                    if (callbackList != null) {
                        // The sticky map is keyed by the re-serialized fireEvent param, so the
                        // removal below matches this same form.
                        JSONObject info = JSONObject.parseObject(intent.getStringExtra(BROADCAST_ACTION_VALUE));
                        // Strips the routing keys if the payload carried them, before the string
                        // is rebuilt.
                        info.remove(BROADCAST_ACTION_KEY);
                        info.remove(BROADCAST_ACTION_TYPE);
                        // Yields the firer's callback when this instance holds the sticky copy, or
                        // null for a plain fire or a copy held elsewhere.
                        CallbackContext stickyCallback = stickyEvent.remove(info.toJSONString());

                        try {
                            // Tells every instance with this plugin id, itself included, to forget
                            // the same sticky entry, so other holders stop replaying it on later
                            // notifies.
                            Intent intentRemove = new Intent(genBroadcastAction());
                            intentRemove.putExtra(BROADCAST_ACTION_TYPE, TYPE_REMOVE);
                            intentRemove.putExtra(BROADCAST_ACTION_VALUE, info.toJSONString());
                            LocalBroadcastManager.getInstance(getRealContext()).sendBroadcast(intentRemove);
                        } catch (Exception e) {
                        }

                        for (CallbackContext callbackContext : callbackList) {
                            BridgeResult result = new BridgeResult();
                            // scope and name are added only after the sticky key and the remove
                            // payload were serialized, so they do not affect matching; the same
                            // info object goes to every listener.
                            info.put("scope", "app");
                            info.put("name", event);
                            result.setData(info);
                            // onFinish delivers through the kept-alive callback stored by
                            // addListener.
                            callbackContext.onFinish(result);
                        }

                        if (stickyCallback != null) {
                            // Acknowledges the sticky firer, whose fireEvent call sent no reply of
                            // its own.
                            stickyCallback.onRequest(new BridgeResult());
                        }
                    }
                } else if (type == TYPE_REMOVE) {
                    JSONObject info = JSONObject.parseObject(intent.getStringExtra(BROADCAST_ACTION_VALUE));
                    info.remove(BROADCAST_ACTION_KEY);
                    info.remove(BROADCAST_ACTION_TYPE);
                    // Another instance consumed this sticky event, so the local copy is dropped
                    // and will not be replayed.
                    stickyEvent.remove(info.toJSONString());
                } else {
                    // A notify from a new listener: each held sticky event whose JSON names the
                    // same event is re-fired with the original firer's callback. Re-firing stores
                    // the same key again, replacing the value without adding an entry.
                    String event = intent.getExtras().getString(EVENT_KEY);
                    for (Map.Entry<String, CallbackContext> entry : stickyEvent.entrySet()) {
                        if (TextUtils.equals(event, JSONObject.parseObject(entry.getKey()).getString(EVENT_KEY))) {
                            fireEvent(entry.getKey(), entry.getValue());
                        }
                    }

                }
            } catch (Exception e) {
                // Malformed payloads or missing extras end up here and are only logged, never
                // rethrown.
                if (getPageContext() != null) {
                    QapLogUtils.error(getPageContext().getPluginId(), "onReceive broadcast encountered exception:", e);
                }
            }

        }
    }

    /**
     * Event name to the callbacks of listeners in this instance; a name can hold several
     * callbacks, and a repeated addListener adds the callback again.
     */
    private Map<String, List<CallbackContext>> broadCastCallbackContextMap = new HashMap<>();
    /**
     * Maps the re-serialized fireEvent param string to the firing page's callback, held until some listener
     * consumes the event.
     */
    private Map<String, CallbackContext> stickyEvent = new HashMap<>();
    /**
     * Created and registered lazily by addListener or a sticky fireEvent, and reset to null when
     * unregistered so the next call registers afresh.
     */
    protected ContainerBroadcastReceiver containerBroadcastReceiver = null;


    @QAPPluginAnno(runOnUIThread = true)
    public void addListener(String param, final CallbackContext callbackContext) {
        try {
            JSONObject info = JSONObject.parseObject(param);
            String event = info.getString(EVENT_KEY);
            if (containerBroadcastReceiver == null) {
                // Double-checked creation; registration runs inside the lock only when the field
                // was null on entry.
                synchronized (this) {
                    if (containerBroadcastReceiver == null) {
                        containerBroadcastReceiver = new ContainerBroadcastReceiver();
                    }
                    // 注册广播，准备接受应用间通讯
                    LocalBroadcastManager.getInstance(getRealContext()).registerReceiver(containerBroadcastReceiver, new IntentFilter(genBroadcastAction()));
                }
            }

            List<CallbackContext> callbackList = broadCastCallbackContextMap.get(event);
            if (callbackList == null) {
                callbackList = new ArrayList<>();
            }
            // Appended, not replaced: every listener for the name receives each later fire.
            callbackList.add(callbackContext);
            broadCastCallbackContextMap.put(event, callbackList);
            try {
                // 告知其他应用，我已经准备好接受应用间通信
                Intent intent = new Intent(genBroadcastAction());
                intent.putExtra(BROADCAST_ACTION_TYPE, TYPE_NOTIFY);
                intent.putExtra(EVENT_KEY, event);
                // Receivers use only the event name from a notify to pick the sticky events to
                // replay.
                intent.putExtra(BROADCAST_ACTION_VALUE, info.toJSONString());
                LocalBroadcastManager.getInstance(getRealContext()).sendBroadcast(intent);
            } catch (Exception e) {

            }
            // Kept alive so the same callback can be finished once per delivered event instead of
            // only once.
            callbackContext.setKeepAlive(true);
            callbackContext.onRequest(new BridgeResult());
        } catch (Exception e) {
            BridgeResult result = new BridgeResult();
            result.setErrorCode("QAP_FAILURE");
            result.setErrorMsg(e.getMessage());
            callbackContext.onResponse(result);
        }
    }

    /**
     * An empty param drops every listener; otherwise all callbacks for the named event are
     * removed, not only the caller's. The receiver is unregistered once no listener and no sticky
     * event remains.
     */
    @QAPPluginAnno(runOnUIThread = true)
    public void removeListener(String param, CallbackContext callbackContext) {
        if (TextUtils.isEmpty(param)) {
            broadCastCallbackContextMap.clear();
        } else {
            JSONObject info = JSONObject.parseObject(param);
            String event = info.getString(EVENT_KEY);
            broadCastCallbackContextMap.remove(event);
        }
        // Sticky events still need the receiver to hear notify and remove broadcasts, so it stays
        // registered while either map has entries.
        if (broadCastCallbackContextMap.isEmpty() && stickyEvent.isEmpty() && containerBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getRealContext()).unregisterReceiver(containerBroadcastReceiver);
            containerBroadcastReceiver = null;
        }
        callbackContext.onRequest(new BridgeResult());
    }

    @QAPPluginAnno(runOnUIThread = true)
    public void fireEvent(String param, CallbackContext callbackContext) {
        BridgeResult bridgeResult = new BridgeResult();
        // Counts characters, not bytes: a param of 1,048,576 characters or more is refused before
        // parsing.
        if (param.length() >= 1024 * 1024) {
            bridgeResult.setErrorCode("QAP_INVALID_PARAM");
            bridgeResult.setErrorMsg("param is larger than 1 MB");
            callbackContext.onResponse(bridgeResult);
            return;
        }

        JSONObject info = JSONObject.parseObject(param);
        String event = info.getString(EVENT_KEY);
        if (info.getBooleanValue("sticky")) {
            // Keyed by the re-serialized JSON, so firing identical content twice keeps one entry
            // whose callback is the later one.
            stickyEvent.put(info.toJSONString(), callbackContext);
            // Registration lets this instance hear the notify that triggers a replay and the
            // remove that clears the entry.
            if (containerBroadcastReceiver == null) {
                synchronized (this) {
                    if (containerBroadcastReceiver == null) {
                        containerBroadcastReceiver = new ContainerBroadcastReceiver();
                    }
                    LocalBroadcastManager.getInstance(getRealContext()).registerReceiver(containerBroadcastReceiver, new IntentFilter(genBroadcastAction()));
                }
            }
        }

        try {
            Intent intent = new Intent(genBroadcastAction());
            intent.putExtra(BROADCAST_ACTION_KEY, event);
            intent.putExtra(BROADCAST_ACTION_TYPE, TYPE_FIRE);
            intent.putExtra(BROADCAST_ACTION_VALUE, info.toJSONString());
            LocalBroadcastManager.getInstance(getRealContext()).sendBroadcast(intent);
        } catch (Exception e) {
            bridgeResult.setErrorCode("QAP_FAILURE");
            bridgeResult.setErrorMsg(e.getMessage());
        }
        // Sticky fires get no reply here; the receiver replies when a listener consumes the event.
        if (!info.getBooleanValue("sticky")) {
            if (bridgeResult.isSuccess()) {
                callbackContext.onRequest(bridgeResult);
            } else {
                callbackContext.onResponse(bridgeResult);
            }
        }
    }

    protected String genBroadcastAction() {
        if (getPageContext() != null) {
            // Scopes events by plugin id; e.g. id abc yields the prefix followed by abc, so only
            // instances of the same plugin exchange events.
            return BROADCAST_ACTION_PREFIX + getPageContext().getPluginId();
        }
        // Without a page context the action is empty, and registering and sending still go ahead
        // with it.
        QapLogUtils.error(TAG, "genBroadcastAction: ");
        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Only the receiver is released; the listener and sticky maps are left as they are.
            if (containerBroadcastReceiver != null) {
                LocalBroadcastManager.getInstance(getRealContext()).unregisterReceiver(containerBroadcastReceiver);
                containerBroadcastReceiver = null;
            }
        } catch (Exception e) {
            if (getPageContext() != null) {
                QapLogUtils.error(getPageContext().getPluginId(), "Unregister receiver failed:", e);
            }
        }
    }
}
