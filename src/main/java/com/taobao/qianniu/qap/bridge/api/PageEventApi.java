/*
 * Lets pages register listeners for named events and fire events to them, delivering each fired
 * payload to every callback stored for that event name. addListener stores kept-alive callbacks in
 * callbackContextMap, and fireEvent looks them up by the "event" field. A fire marked sticky that
 * finds no listener is kept in stickyEvent, keyed by its raw parameter text, and replayed when a
 * matching listener registers.
 */
package com.taobao.qianniu.qap.bridge.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.bridge.BridgePlugin;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.QAPPluginAnno;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PageEventApi extends BridgePlugin {
    public static final String CLASS_NAME = "QAPPageEventCenter";
    /**
     * Name of the JSON field that carries the event name in every param handled here.
     */
    public static final String EVENT_KEY = "event";
    public static final String EVENT_DATA = "info";
    public static final String RESULT_EVENT = "onResultEvent";
    private final String mTAG = "PageEventApi";

    /**
     * 记录同页面不同端的js侧的注册回调，key:页面级事件名和 value:CallbackContext
     */
    private Map<String, List<CallbackContext>> callbackContextMap = new ConcurrentHashMap<>();

    /**
     * record sticky event
     */
    private Map<String, CallbackContext> stickyEvent = new ConcurrentHashMap<>();

    public PageEventApi() {
    }

    /**
     * 往页面中addListener 注册事件
     */
    @QAPPluginAnno(runOnUIThread = true)
    public void addListener(final String param, final CallbackContext callbackContext) {
        JSONObject params = JSONObject.parseObject(param);
        String event = params.getString(EVENT_KEY);
        List<CallbackContext> list = this.callbackContextMap.get(event);
        if (list == null) {
            list = new ArrayList<>();
        }
        // For page type 0 only the newest listener for an event is kept; for other types callbacks
        // accumulate in the list.
        if (getPageContext() != null && getPageContext().getType() == 0) {
            list.clear();
        }
        list.add(callbackContext);
        // The listener must be stored before the sticky replay below, otherwise fireEvent would
        // find no list and keep the event pending.
        this.callbackContextMap.put(event, list);
        // ConcurrentHashMap iterators tolerate changes during iteration, which matters because
        // fireEvent removes each replayed entry from stickyEvent inside this loop.
        Iterator<Map.Entry<String, CallbackContext>> entryIterator = stickyEvent.entrySet().iterator();
        while (entryIterator.hasNext()) {
            Map.Entry<String, CallbackContext> entry = entryIterator.next();
            JSONObject object = JSONObject.parseObject(entry.getKey());
            if (TextUtils.equals(event, object.getString(EVENT_KEY))) {
                // Replays with the firer's original callback, so that caller finally receives its
                // success reply.
                fireEvent(entry.getKey(), entry.getValue());
            }
        }
        // Kept alive so that later onFinish calls from fireEvent can reach this callback
        // repeatedly.
        callbackContext.setKeepAlive(true);
        callbackContext.onRequest(new BridgeResult());
    }

    /**
     * 往此页面中移除事件
     */
    @QAPPluginAnno(runOnUIThread = true)
    public void removeListener(String param, CallbackContext callbackContext) {
        // An empty param drops every event's listeners, and the caller's callback is not answered
        // in that case.
        if (TextUtils.isEmpty(param)) {
            this.callbackContextMap.clear();
        } else {
            JSONObject input = JSONObject.parseObject(param);
            String eventName = input.getString(EVENT_KEY);
            this.callbackContextMap.remove(eventName);
            callbackContext.onRequest(new BridgeResult());
        }

    }

    /**
     * 触发此页面的事件
     */
    @QAPPluginAnno(runOnUIThread = true)
    public void fireEvent(String param, CallbackContext callbackContext) {
        JSONObject inputJson = JSONObject.parseObject(param);
        BridgeResult result = new BridgeResult();
        //进行参数1M检测
        if (param.length() >= 1048576) {
            result.setErrorCode("QAP_INVALID_PARAM");
            result.setErrorMsg("参数超过1M");
            callbackContext.onResponse(result);
        } else {
            // Listeners receive the original input plus scope "page" and a name field copied from
            // the event field.
            inputJson.put("scope", "page");
            String eventName = inputJson.getString(EVENT_KEY);
            inputJson.put("name", eventName);
            result.setData(inputJson);
            List<CallbackContext> list = this.callbackContextMap.get(eventName);
            if (list != null) {
                Iterator<CallbackContext> listenerIterator = list.iterator();

                while (listenerIterator.hasNext()) {
                    CallbackContext listener = listenerIterator.next();
                    listener.onFinish(result);
                }
                callbackContext.onRequest(new BridgeResult());
                // Clears any pending sticky entry with exactly the same param text once it has
                // been delivered.
                stickyEvent.remove(param);
            } else if (inputJson.getBooleanValue("sticky")) {
                // Stored without replying, so the firer gets its success reply only when a
                // listener appears and addListener replays the event.
                stickyEvent.put(param, callbackContext);
            } else {
                result.setErrorCode("QAP_FAILURE");
                result.setErrorMsg("event listener not registered:" + eventName);
                callbackContext.onResponse(result);
            }
        }

    }

    /**
     * True while a listener is registered for the "back" event, until removeListener removes that
     * name or clears the map.
     */
    public boolean proxyBack() {
        return callbackContextMap.containsKey("back");
    }
}
