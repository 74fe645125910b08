/*
 * Stand-in for the message SDK's ActionEventHelper (no registry serves it): dispatches a tapped extend tool to the handler registered for its action, else to the default handler.
 */
package com.taobao.message.opensdk.component.panel.helper;

import com.taobao.message.opensdk.component.panel.model.ExtendTool;

import java.util.LinkedHashMap;
import java.util.Map;

public class ActionEventHelper {
    private final Map<String, ActionHandler> handlers = new LinkedHashMap<>();
    private ActionHandler defaultHandler;

    public static class ActionEvent {
        private final ExtendTool tool;

        public ActionEvent(ExtendTool tool) {
            this.tool = tool;
        }

        public String action() {
            return tool.action();
        }

        public ExtendTool getTool() {
            return tool;
        }
    }

    public void registerActionHandler(String action, ActionHandler handler) {
        handlers.put(action, handler);
    }

    public void unregisterActionHandler(String action) {
        handlers.remove(action);
    }

    public void unregisterAllActionHandler() {
        handlers.clear();
    }

    public void setDefaultHandler(ActionHandler handler) {
        defaultHandler = handler;
    }

    public boolean dispatchAction(ExtendTool tool) {
        ActionEvent event = new ActionEvent(tool);
        ActionHandler handler = handlers.get(tool.action());
        if (handler != null && handler.execute(event)) {
            return true;
        }
        return defaultHandler != null && defaultHandler.execute(event);
    }
}
