/*
 * Carries one script-to-native bridge call: the call's target, its params, a weakly held Context,
 * an event name and extras. Results go back through the subclass's dispatchResult. success, fail
 * and finish each record the outcome in status and wrap the payload in a map with a "status" entry
 * before dispatching it. Events go through an optional EventProxy; without one, fireEvent and
 * fireGlobalEvent do nothing.
 */
package com.taobao.windmill.module.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public abstract class JSInvokeContext<T> {
    private static final String INNER_EVENT_NAME_STATUS = "status";

    public Map<String, Object> params;

    private T target;

    /**
     * Held weakly so a pending call does not keep an Android Context alive; getContext returns
     * null once it is collected or when setContext was never called.
     */
    protected WeakReference<Context> mContext;

    /**
     * Null until the first success, fail or finish; each later call overwrites it.
     */
    @Nullable
    private BridgeResult status = null;

    protected String eventName;

    protected Map<String, String> extras;

    private EventProxy eventProxy;

    public JSInvokeContext(T target) {
        this.target = target;
    }

    public JSInvokeContext setContext(Context context) {
        this.mContext = new WeakReference(context);
        return this;
    }

    public JSInvokeContext setEventName(String eventName) {
        this.eventName = eventName;
        return this;
    }

    /**
     * The map is created on the first put, so extras stays null when nothing was added; a repeated
     * key replaces the earlier value.
     */
    public JSInvokeContext putExtra(String k, String v) {
        if (extras == null) {
            extras = new HashMap<String, String>();
        }
        extras.put(k, v);
        return this;
    }

    public JSInvokeContext setEventProxy(EventProxy proxy) {
        this.eventProxy = proxy;
        return this;
    }

    public T getTarget() {
        return target;
    }

    @Nullable
    public Context getContext() {
        return mContext == null ? null : mContext.get();
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * A Map payload is changed in place: its "status" key is overwritten and that same map is
     * dispatched, so it must be mutable. Any other payload, null included, is wrapped as
     * {"status": ..., "data": payload}.
     */
    public void success(Object data) {
        status = BridgeResult.SUCCESS;
        if (data instanceof Map) {
            Map<String, Object> resultMap = (Map<String, Object>) data;
            resultMap.put(INNER_EVENT_NAME_STATUS, BridgeResult.SUCCESS.statusText());
            dispatchResult(resultMap);
        } else {
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put(INNER_EVENT_NAME_STATUS, BridgeResult.SUCCESS.statusText());
            resultMap.put("data", data);
            dispatchResult(resultMap);
        }
    }


    public void fail(Object data) {
        finish(BridgeResult.FAILED, data);
    }

    /**
     * Dispatches a new empty map, so the result carries only the "status" entry.
     */
    public void finish(BridgeResult result) {
        finish(result, new HashMap());
    }

    public void finish(BridgeResult result, Object data) {
        status = result;
        if (data instanceof Map) {
            Map<String, Object> resultMap = (Map<String, Object>) data;
            resultMap.put(INNER_EVENT_NAME_STATUS, result.statusText());
            dispatchResult(resultMap);
        } else {
            Map<String, Object> resultMap = new HashMap<>();
            resultMap.put(INNER_EVENT_NAME_STATUS, result.statusText());
            resultMap.put("data", data);
            dispatchResult(resultMap);
        }
    }

    protected abstract void dispatchResult(Map<String, Object> data);

    protected abstract void dispatchEvent(Map<String, Object> data);

    /**
     * Only an event named exactly "globalEvetName" goes to the proxy's global channel; every other
     * name goes to the per-target channel.
     */
    public void fireEvent(String eventName, Map<String, Object> data) {
        if (eventProxy != null) {
            if ("globalEvetName".equals(eventName)) {
                eventProxy.fireGlobalEvent(eventName, data);
            } else {
                eventProxy.fireEvent(eventName, data);
            }
        }
    }

    public void fireGlobalEvent(String eventName, Map<String, Object> data) {
        if (eventProxy != null) {
            eventProxy.fireGlobalEvent(eventName, data);
        }
    }


    @Nullable
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public BridgeResult getStatus() {
        return status;
    }

    public interface EventProxy {
        void fireEvent(String eventName, Map<String, Object> data);

        void fireGlobalEvent(String eventName, Map<String, Object> data);
    }
}
