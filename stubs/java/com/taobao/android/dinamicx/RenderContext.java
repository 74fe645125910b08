/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): the context a template is rendered in: its data, business, root view, widget
 * node, event handlers and listener, widget node builders and the monitor record of its load. No
 * engine here fills the engine's parts (root view, node, handlers, builders), so they stay empty. */
package com.taobao.android.dinamicx;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class RenderContext {
    private JSONObject data;
    String bizType;
    DXRootView rootView;
    DXWidgetNode widgetNode;
    EventListener eventListener;
    DXLongSparseArray<IDXEventHandler> eventHandlers;
    DXLongSparseArray<IDXBuilderWidgetNode> nodeBuilders;
    private final MonitorRecord monitor = new MonitorRecord(null);

    /** Told of the events a template sends to its root view's owner. */
    public interface EventListener {
        void onEvent(DXRootView rootView, JSONObject event);
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public String getBizType() {
        return bizType;
    }

    public DXRootView getRootView() {
        return rootView;
    }

    public DXWidgetNode getWidgetNode() {
        return widgetNode;
    }

    public EventListener getEventListener() {
        return eventListener;
    }

    public IDXEventHandler getEventHandler(long eventId) {
        return eventHandlers == null ? null : eventHandlers.get(eventId);
    }

    public DXLongSparseArray<IDXBuilderWidgetNode> getNodeBuilders() {
        return nodeBuilders;
    }

    public MonitorRecord getMonitor() {
        return monitor;
    }
}
