/*
 * Stand-in for the message SDK's RemindClearData (no registry serves it): what a tree-engine
 * remind-clear task carries: its cursors by key.
 */
package com.taobao.message.platform.task.compute.remind.data;

import java.util.Map;

public class RemindClearData {
    private Map<Integer, Object> cursorMap;

    public void setCursorMap(Map<Integer, Object> cursorMap) {
        this.cursorMap = cursorMap;
    }
}
