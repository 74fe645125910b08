/*
 * Stand-in for the message SDK's ExtendTool (no registry serves it): one tool of the chat's extend panel (title, icon text, action).
 */
package com.taobao.message.opensdk.component.panel.model;

public class ExtendTool {
    public String title;
    public String icon;
    public boolean showRedPoint;
    public int type;
    private final String action;
    public String actionUrl;

    public ExtendTool(String title, String icon, boolean showRedPoint, int type, String action) {
        this(title, icon, showRedPoint, type, action, null);
    }

    public ExtendTool(String title, String icon, boolean showRedPoint, int type, String action, String actionUrl) {
        this.title = title;
        this.icon = icon;
        this.showRedPoint = showRedPoint;
        this.type = type;
        this.action = action;
        this.actionUrl = actionUrl;
    }

    public String action() {
        return action;
    }
}
