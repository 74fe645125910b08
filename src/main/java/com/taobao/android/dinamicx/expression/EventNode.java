/*
 * Expression node that fetches the event handler registered under its eventId and evaluates its
 * children as the handler's arguments. It then either binds or fires the event, depending on
 * whether the state is selected. A missing handler and any exception are reported through
 * MonitorReporter instead of being thrown, and evaluation itself always yields null.
 */
package com.taobao.android.dinamicx.expression;

import android.support.annotation.Nullable;

import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXEnvironment;
import com.taobao.android.dinamicx.IDXEventHandler;
import com.taobao.android.dinamicx.MonitorRecord;
import com.taobao.android.dinamicx.RenderContext;
import com.taobao.android.dinamicx.expression.state.BaseState;
import com.taobao.android.dinamicx.monitor.MonitorReporter;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

/**
 * 主要用来进行事件绑定和事件处理
 */

public class EventNode extends ExpressionNode {
    /**
     * Overwritten with the handler looked up on each evaluate call.
     */
    IDXEventHandler eventHandler;
    RenderContext renderContext;

    @Override
    public Object evaluate(@Nullable BaseState skvState, RenderContext renderContext) {
        try {
            // Without a widget node there is no render context to hand the handler, so nothing
            // runs.
            if (renderContext == null || renderContext.getWidgetNode() == null) {
                return null;
            }

            eventHandler = renderContext.getEventHandler(eventId);

            if (eventHandler == null) {
                // A missing handler is reported with its own monitor code, separate from the code
                // used for exceptions below.
                MonitorRecord record = new MonitorRecord(renderContext.getBizType());
                record.records.add(new MonitorRecord.Entry("ASTNode", "ASTNode_EventHandler", 100003));
                MonitorReporter.report(record);
                return null;
            }
            int argCount = 0;
            if (children != null) {
                argCount = children.size();
            }
            Object[] params = new Object[argCount];
            // Arguments are evaluated in child order with the same state, so params[i] is child
            // i's value, possibly null.
            for (int i = 0; i < argCount; ++i) {
                ExpressionNode param = children.get(i);
                Object obj = param.evaluate(skvState, renderContext);
                params[i] = obj;
            }
            // A selected state only prepares the binding with the arguments; any other state,
            // including null, handles the event at once. Both calls receive the widget node's own
            // render context, not the one passed in.
            if (skvState != null && skvState.isSelected()) {
                eventHandler.prepareBindEventWithArgs(params, renderContext.getWidgetNode().getRenderContext());
            } else {
                eventHandler.handleEvent(skvState, params, renderContext.getWidgetNode().getRenderContext());
            }
        } catch (Exception e) {
            if (DXEnvironment.isDebug()) {
                e.printStackTrace();
            }

            // renderContext is non-null here, since a null one returns before anything can throw.
            MonitorRecord record = new MonitorRecord(renderContext.getBizType());
            record.records.add(new MonitorRecord.Entry("ASTNode", "ASTNode_EventHandler", 100004));
            MonitorReporter.report(record);
        }
        return null;
    }

    /**
     * 在root view展开的节点树中找到与当前节点id相同的节点，返回它的RenderContext
     */
    private RenderContext resolveNodeContext(RenderContext context) {
        DXRootView rootView = context.getRootView();
        if (rootView == null) {
            return null;
        }

        DXWidgetNode expandWidgetNode = rootView.getExpandWidgetNode();
        if (expandWidgetNode == null) {
            return null;
        }

        DXWidgetNode widgetNode = expandWidgetNode.findChildById(context.getWidgetNode().getNodeId());

        if (widgetNode == null) {
            return null;
        }

        RenderContext renderContext = widgetNode.getRenderContext();

        return renderContext;
    }

    @Override
    public byte getType() {
        return TYPE_EVENT;
    }

}
