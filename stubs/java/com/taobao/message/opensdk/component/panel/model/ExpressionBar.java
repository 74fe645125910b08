/*
 * Stand-in for the message SDK's ExpressionBar (no registry serves it): one tab icon of the expression panel.
 */
package com.taobao.message.opensdk.component.panel.model;

public class ExpressionBar {
    private int position;
    private boolean select;
    private int type;
    private int iconRes;

    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getIconRes() { return iconRes; }
    public void setIconRes(int iconRes) { this.iconRes = iconRes; }
}
