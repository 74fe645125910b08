/*
 * Stand-in for the message SDK's ExtendMenuItem (no registry serves it): one extra chat tool from the server config (menuitems).
 */
package com.taobao.message.opensdk.component.panel.model;

public class ExtendMenuItem {
    public int version;
    public String icon;
    public String title;
    public String action;
    public String actionUrl;
}
