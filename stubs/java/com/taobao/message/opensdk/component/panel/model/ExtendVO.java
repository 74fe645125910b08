/*
 * Stand-in for the message SDK's ExtendVO (no registry serves it): what the extend panel shows for one tool.
 */
package com.taobao.message.opensdk.component.panel.model;

public class ExtendVO {
    public String title;
    public String icon;
    public int iconResId;
    public String action;
}
