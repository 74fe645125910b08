/* Stand-in for the DinamicX template engine (com.taobao.android.dinamicx, the maker's, served by no registry): one node of a template's widget tree: its
 * id, children, attribute values by key hash, expressions, enum maps and event expressions, the
 * render context it was bound to and the view it shows in. No widget draws itself here. */
package com.taobao.android.dinamicx.widget;

import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.RenderContext;
import com.taobao.android.dinamicx.expression.ExpressionNode;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.resources.DinamicResources;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DXWidgetNode {
    /** The view tag under which a view keeps its node. */
    public static final int NODE_TAG = DinamicResources.ViewIds.dinamicXWidgetNodeTag;

    private int nodeId;
    private int counter;
    private final List<DXWidgetNode> children = new ArrayList<>();
    private final DXLongSparseArray<Object> attributes = new DXLongSparseArray<>();
    private DXLongSparseArray<ExpressionNode> expressions;
    private DXLongSparseArray<Map<String, Integer>> enumMap;
    private DXLongSparseArray<ExpressionNode> eventExprs;
    private RenderContext renderContext;
    private WeakReference<View> viewRef;
    private Container container;

    /** Keeps the root nodes of the templates built in it. */
    public static class Container {
        final List<DXWidgetNode> nodes = new ArrayList<>();

        public void addNode(DXWidgetNode node) {
            nodes.add(node);
        }
    }

    public int getNodeId() {
        return nodeId;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    /** The next free node id after this tree was built. */
    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void bind(RenderContext renderContext) {
        this.renderContext = renderContext;
    }

    public RenderContext getRenderContext() {
        return renderContext;
    }

    public Container getContainer() {
        return container;
    }

    public void addChild(DXWidgetNode child) {
        if (child != null) {
            children.add(child);
        }
    }

    public int getChildCount() {
        return children.size();
    }

    public DXWidgetNode getChildAt(int index) {
        return children.get(index);
    }

    /** This node or the first node under it with the id, or null. */
    public DXWidgetNode findChildById(int id) {
        if (nodeId == id) {
            return this;
        }
        for (DXWidgetNode child : children) {
            DXWidgetNode found = child.findChildById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public WeakReference<View> getViewRef() {
        return viewRef;
    }

    public void setViewRef(WeakReference<View> viewRef) {
        this.viewRef = viewRef;
    }

    public void setInt(long key, int value) {
        attributes.put(key, value);
    }

    public void setLong(long key, long value) {
        attributes.put(key, value);
    }

    public void setDouble(long key, double value) {
        attributes.put(key, value);
    }

    public void setString(long key, String value) {
        attributes.put(key, value);
    }

    public void setArray(long key, JSONArray value) {
        attributes.put(key, value);
    }

    public void setObject(long key, JSONObject value) {
        attributes.put(key, value);
    }

    public DXLongSparseArray<ExpressionNode> getExpressions() {
        return expressions;
    }

    public void initExpressions(int size) {
        expressions = new DXLongSparseArray<>(size);
    }

    public DXLongSparseArray<Map<String, Integer>> getEnumMap() {
        return enumMap;
    }

    public void initEnumMap() {
        enumMap = new DXLongSparseArray<>();
    }

    public DXLongSparseArray<ExpressionNode> getEventExprs() {
        return eventExprs;
    }

    public void initEventExprs(int size) {
        eventExprs = new DXLongSparseArray<>(size);
    }
}
